/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.fragment;

/** Fragment routes: no module of this app declares any, so a host registers nothing here. */
public final class FragmentCenter {
    private static final FragmentCenter INSTANCE = new FragmentCenter();

    public static FragmentCenter getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
    }

    public void unregister(String host) {
    }
}
