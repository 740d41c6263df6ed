/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.impl.service;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Service interface -> its one implementation, made on first use. */
public final class ServiceManager {
    private static final Map<Class<?>, Callable<?>> FACTORIES = new HashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private ServiceManager() {
    }

    public static synchronized <T> void register(Class<T> type, Callable<? extends T> factory) {
        FACTORIES.put(type, factory);
        INSTANCES.remove(type);
    }

    public static synchronized void unregister(Class<?> type) {
        FACTORIES.remove(type);
        INSTANCES.remove(type);
    }

    /** The registered implementation of type, or null when none is registered. */
    public static synchronized <T> T get(Class<T> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null && FACTORIES.containsKey(type)) {
            try {
                instance = FACTORIES.get(type).call();
            } catch (Exception e) {
                throw new IllegalStateException("can not make " + type.getName(), e);
            }
            INSTANCES.put(type, instance);
        }
        return type.cast(instance);
    }
}
