/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): where a camera shot would be
 * stored (public or private storage, FileProvider authority, sub-directory). The stand-in picker
 * takes no photo, so it only keeps the values.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
