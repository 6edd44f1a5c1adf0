/*
 * Keeps one lazily built instance per class, created through its no-argument constructor on the
 * first request and returned on every later call.
 */
package com.valrera.android.xsbusi;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> cls) {
        Object service = services.get(cls);
        if (service == null) {
            try {
                service = cls.newInstance();
            } catch (Exception e) {
                // Nothing is cached on failure, so the next call tries to construct the instance
                // again.
                throw new RuntimeException(e);
            }
            services.put(cls, service);
        }
        return cls.cast(service);
    }
}
