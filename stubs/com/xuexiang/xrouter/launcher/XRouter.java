// Stand-in for XRouter's launcher (library not served): hands out services; SerializationService is backed by Gson.
package com.xuexiang.xrouter.launcher;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.xuexiang.xrouter.facade.service.SerializationService;

import java.lang.reflect.Type;

/**
 * In this stub navigation only returns a built-in Gson SerializationService, else null; XRouter
 * instead finds services registered in its routes.
 */
public final class XRouter {
    private static final XRouter INSTANCE = new XRouter();
    private static Context sContext;
    private final SerializationService serializationService = new GsonSerializationService();

    private XRouter() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static XRouter getInstance() {
        return INSTANCE;
    }

    /** The service implementing {@code service}, or null for an unknown service. */
    public <T> T navigation(Class<? extends T> service) {
        if (service.isInstance(serializationService)) {
            return service.cast(serializationService);
        }
        return null;
    }

    private static final class GsonSerializationService implements SerializationService {
        private final Gson gson = new Gson();

        @Override
        public String object2Json(Object instance) {
            return gson.toJson(instance);
        }

        @Override
        public <T> T parseObject(String input, Type clazz) {
            return gson.fromJson(input, clazz);
        }
    }
}
