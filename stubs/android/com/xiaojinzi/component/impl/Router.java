/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.cache.ClassCache;

/** Entry to the typed navigation APIs: X -> its generated XRouterApiGenerated. */
public final class Router {
    private Router() {
    }

    public static <T> T withApi(Class<T> api) {
        T impl = ClassCache.get(api.getName() + "RouterApiGenerated");
        if (impl == null) throw new IllegalStateException("no generated router api for " + api.getName());
        return impl;
    }
}
