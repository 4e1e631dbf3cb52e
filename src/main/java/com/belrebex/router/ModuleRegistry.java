/*
 * Keeps one process-wide map from a service interface class to its implementation; getModule looks
 * the class up and casts the value, returning null when it is absent.
 */
package com.belrebex.router;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {
    private static Map<Class<? extends ModuleApi>, ModuleApi> modules = new HashMap<>();

    public static <T extends ModuleApi> T getModule(Class<T> clazz) {
        return modules.containsKey(clazz) ? (T)modules.get(clazz) : null;
    }

    public static void register(Class<? extends ModuleApi> clazz, ModuleApi object) {
        // The first registration wins, and a later one for the same key is ignored until
        // unregister removes it.
        if (!modules.containsKey(clazz)) {
            modules.put(clazz, object);
        }
    }

    public static void unregister(Class<? extends ModuleApi> clazz) {
        if (modules.containsKey(clazz)) {
            modules.remove(clazz);
        }
    }

}
