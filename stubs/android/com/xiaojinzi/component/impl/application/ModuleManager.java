/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.Hosts;

/** Starts hosts: each host's <Host>ModuleApplicationGenerated registers its tables and runs its module applications. */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void registerArr(Application app, String... hosts) {
        for (String host : hosts) {
            ModuleApplicationImpl module = ClassCache.get(Hosts.className("com.xiaojinzi.component.impl.application.", host, "ModuleApplicationGenerated"));
            if (module == null) continue;
            module.initList();
            module.onCreate(app);
        }
    }
}
