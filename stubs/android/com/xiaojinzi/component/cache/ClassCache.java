/* Stand-in for the Component router library (com.xiaojinzi.component, not on Maven Central): only the parts this app calls. */
package com.xiaojinzi.component.cache;

import java.util.HashMap;
import java.util.Map;

/** Instances made from class names (route tables, interceptors), kept for reuse. */
public final class ClassCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    private ClassCache() {
    }

    /** The instance of the named class, made with its no-arg constructor; null when it is absent. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(String className) {
        if (CACHE.containsKey(className)) return (T) CACHE.get(className);
        Object instance = null;
        try {
            instance = Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            // this host has no such table
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
        CACHE.put(className, instance);
        return (T) instance;
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
