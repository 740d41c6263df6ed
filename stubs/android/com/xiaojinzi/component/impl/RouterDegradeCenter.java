/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

/** Degrade routes (fallback screens): no module of this app declares any, so a host registers nothing here. */
public final class RouterDegradeCenter {
    private static final RouterDegradeCenter INSTANCE = new RouterDegradeCenter();

    public static RouterDegradeCenter getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
    }

    public void unregister(String host) {
    }
}
