/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.interceptor;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.Hosts;
import com.xiaojinzi.component.impl.RouterInterceptor;

import java.util.HashMap;
import java.util.Map;

/** Interceptors by name, loaded per host from com.xiaojinzi.component.impl.interceptor.<Host>InterceptorGenerated. */
public final class InterceptorCenter {
    private static final InterceptorCenter INSTANCE = new InterceptorCenter();
    private final Map<String, Class<? extends RouterInterceptor>> byName = new HashMap<>();
    private final Map<String, String> hostOf = new HashMap<>();

    public static InterceptorCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host) {
        ModuleInterceptorImpl table = ClassCache.get(Hosts.className("com.xiaojinzi.component.impl.interceptor.", host, "InterceptorGenerated"));
        if (table == null) return;
        table.initInterceptorMap();
        for (Map.Entry<String, Class<? extends RouterInterceptor>> e : table.getInterceptorMap().entrySet()) {
            byName.put(e.getKey(), e.getValue());
            hostOf.put(e.getKey(), host);
        }
    }

    public synchronized void unregister(String host) {
        hostOf.entrySet().removeIf(e -> {
            if (!e.getValue().equals(host)) return false;
            byName.remove(e.getKey());
            return true;
        });
    }

    /** The interceptor registered under name, or null. */
    public synchronized RouterInterceptor getByName(String name) {
        Class<? extends RouterInterceptor> type = byName.get(name);
        return type == null ? null : ClassCache.<RouterInterceptor>get(type.getName());
    }
}
