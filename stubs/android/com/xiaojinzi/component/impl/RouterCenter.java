/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl;

import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.cache.ClassCache;

import java.util.HashMap;
import java.util.Map;

/** All registered routes, loaded per host from com.xiaojinzi.component.impl.<Host>RouterGenerated. */
public final class RouterCenter {
    private static final RouterCenter INSTANCE = new RouterCenter();
    private final Map<String, RouterBean> routes = new HashMap<>();

    public static RouterCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        ModuleRouterImpl table = ClassCache.get(Hosts.className("com.xiaojinzi.component.impl.", host, "RouterGenerated"));
        if (table == null) return;
        table.initMap();
        routes.putAll(table.getRouterMap());
    }

    public synchronized void unregister(String host) {
        routes.keySet().removeIf(key -> key.startsWith(host + "/"));
    }

    synchronized RouterBean find(String hostAndPath) {
        return routes.get(hostAndPath);
    }
}
