// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): SDK entry point. Services are plain
// in-process singletons; nothing talks to a server and all data stays in memory on this device.
package com.netease.nimlib.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;

    private NIMClient() {}

    public static String getSDKVersion() { return "10.0.0-local"; }

    public static void initV2(Context ctx, SDKOptions sdkOptions) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = sdkOptions;
    }

    public static Context getContext() { return context; }

    public static SDKOptions getOptions() { return options; }

    /** One instance per service class, created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Unknown NIM service " + clazz.getName(), e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }
}
