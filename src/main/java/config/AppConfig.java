/*
 * Keeps process-wide static settings: init stores the Application and then sets up AppLogger, MMKV
 * and the Toaster with a centered custom style, while an optional ConfigProvider supplies the base
 * URL and headers. Without a provider, getBaseUrl returns the constant and getHeaders returns
 * null; setProvider(null) restores that fallback.
 */
package config;

import android.app.Application;
import android.view.Gravity;

import app.prefs.AppLogger;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomToastStyle;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class AppConfig {
    private static Application application;
    public static final String DEFAULT_BASE_URL = "https://www.google.com";
    /**
     * Read on each lookup, so installing a new provider changes later results.
     */
    private static ConfigProvider provider;

    /**
     * Sets the application field first, because MMKV.initialize and Toaster.init below both read it.
     */
    public static void init(Application app) {
        application = app;
        AppLogger.initLogger();
        MMKV.initialize(application);
        CustomToastStyle toastStyle = new CustomToastStyle(res.AppResources.Layout.toastLayout, Gravity.CENTER);
        Toaster.init(application, toastStyle);
    }

    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
    }

    public static String getBaseUrl() {
        if (provider != null) {
            return provider.getBaseUrl();
        }
        return DEFAULT_BASE_URL;
    }

    public static HashMap<String, String> getHeaders() throws UnsupportedEncodingException {
        if (provider != null) {
            return provider.getHeaders();
        }
        // Callers must handle null here, meaning no provider has been set.
        return null;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApplication() {
        return application;
    }
}
