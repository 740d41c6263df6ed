/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): why a filter refuses an item;
 * the picker shows the message as a toast and leaves the item out.
 */
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
