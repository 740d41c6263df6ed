/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.service;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.Hosts;

/** Loads a host's service table, com.xiaojinzi.component.impl.service.<Host>ServiceGenerated. */
public final class ServiceCenter {
    private static final ServiceCenter INSTANCE = new ServiceCenter();

    public static ServiceCenter getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
        ModuleServiceImpl table = table(host);
        if (table != null) table.onCreate();
    }

    public void unregister(String host) {
        ModuleServiceImpl table = table(host);
        if (table != null) table.onDestroy();
    }

    private static ModuleServiceImpl table(String host) {
        return ClassCache.get(Hosts.className("com.xiaojinzi.component.impl.service.", host, "ServiceGenerated"));
    }
}
