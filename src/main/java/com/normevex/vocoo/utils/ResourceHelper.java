/*
 * Gives static access to strings, colors and dimensions without passing a context around. String
 * lookups use the configuration context built by setAppContext once it has been called, and
 * otherwise fall back to App.getApp(). Colors and dimensions always read from App.getApp().
 */
package com.normevex.vocoo.utils;

import android.content.Context;

import androidx.annotation.StringRes;

import com.normevex.vocoo.App;

/**
 * 提供简便的字符串和资源访问
 */
public class ResourceHelper {
    
    /**
     * Stays null until setAppContext gets a non-null context. Until then, every getter reads from
     * App.getApp() instead.
     */
    private static Context appContext;
    
    /**
     * 获取字符串资源
     */
    public static String getString(@StringRes int resourceId) {
        if (appContext != null) {
            return appContext.getString(resourceId);
        }
        return App.getApp().getResources().getString(resourceId);
    }


    /** getString under the other names the callers use. */
    public static String getStr(@StringRes int resourceId) {
        return getString(resourceId);
    }

    public static String get(@StringRes int resourceId) {
        return getString(resourceId);
    }

    public static String getFormattedString(@StringRes int resourceId, Object arg) {
        if (appContext != null) {
            return appContext.getString(resourceId, arg);
        }
        return App.getApp().getResources().getString(resourceId,arg);
    }
    public static String getFormattedString(@StringRes int resourceId, Object arg1, Object arg2) {
        return getFormattedStringVarargs(resourceId, arg1, arg2);
    }

    public static String getStrWithArgs(@StringRes int resourceId, Object... args) {
        return getFormattedStringVarargs(resourceId, args);
    }

    public static String getFormattedStringVarargs(@StringRes int resourceId, Object... args) {
        if (appContext != null) {
            // The array is passed on as Java varargs, so each element fills one format
            // placeholder; for example, args {3, "km"} with "%1$d %2$s" gives "3 km".
            return appContext.getString(resourceId, args);
        }
        return App.getApp().getResources().getString(resourceId, args);
    }


    /**
     * Unlike the string getters, this ignores the context set by setAppContext.
     */
    public static int getColor(int resourceId){
        return App.getApp().getResources().getColor(resourceId);
    }


    public static int getDimensionPixelSize(int resourceId){
        return App.getApp().getResources().getDimensionPixelSize(resourceId);
    }

    
    /**
     * 设置应用上下文，用当前配置创建用于获取资源的上下文
     * @param context 应用上下文
     */
    public static void setAppContext(Context context) {
        if (context != null) {
            // Builds a context fixed to the configuration in effect now; after a locale change it
            // must be called again for strings to follow. A null argument keeps the previous
            // context.
            appContext = context.createConfigurationContext(context.getResources().getConfiguration());
        }
    }
}
