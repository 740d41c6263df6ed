/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.service;

/** A host's service table. The generated subclasses register their services in onCreate(). */
public abstract class ModuleServiceImpl {
    public abstract String getHost();

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
