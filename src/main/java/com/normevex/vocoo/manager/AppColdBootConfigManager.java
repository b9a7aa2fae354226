/*
 * Keeps the cold-boot configuration in a lazily created singleton that loads it from preferences
 * once, on first access, and otherwise starts from an empty default object. Loading prefers the
 * release cache; only when that cache is empty does it read the legacy cache, check it against the
 * current build and migrate it. The getters read the shared config and substitute defaults for
 * null, zero or empty fields. saveConfig replaces the in-memory config and rewrites the release
 * cache.
 */
package com.normevex.vocoo.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normevex.vocoo.ApiConfig;
import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.models.remote.response.ResponseAppColdBoot;

import common.utils.LogHelper;

public class AppColdBootConfigManager {
    private static final String TAG = "AppColdBootConfigManagerTag";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile AppColdBootConfigManager instance;
    private ResponseAppColdBoot config;

    private AppColdBootConfigManager() {
        // Start from an empty config so the getters have an object even when both caches are empty
        // or unreadable.
        this.config = new ResponseAppColdBoot();
        loadConfig();
    }

    public static AppColdBootConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppColdBootConfigManager.class) {
                if (instance == null) {
                    instance = new AppColdBootConfigManager();
                }
            }
        }
        return instance;
    }

    private boolean isLegacyConfigValid(ResponseAppColdBoot legacyConfig) {
        if (legacyConfig == null) {
            return false;
        }
        long legacyAppId = legacyConfig.getZego_app_id();
        // Zero means the legacy cache had no app id. Only a nonzero id that differs from the
        // default returned by getZegoAppId rejects the cache.
        if (legacyAppId != 0L && legacyAppId != 251441361L) {
            LogHelper.INSTANCE.verbose(TAG, "旧冷启动配置ZegoAppId与当前包不一致，legacyAppId:"
                    + legacyAppId + ", currentAppId:<ZEGO_APP_ID>");
            return false;
        }
        String legacyApiDomain = legacyConfig.getApi_domain();
        if (!TextUtils.isEmpty(legacyApiDomain)) {
            // Environments are compared only by whether the domain contains "test". For example, a
            // legacy test domain with a production API URL is rejected.
            boolean legacyTest = legacyApiDomain.contains("test");
            boolean currentTest = ApiConfig.getApiUrl().contains("test");
            if (legacyTest != currentTest) {
                LogHelper.INSTANCE.verbose(TAG, "旧冷启动配置环境不一致，legacy=" + legacyApiDomain
                        + ", current=" + ApiConfig.getApiUrl());
                return false;
            }
        }
        return true;
    }

    private void loadConfig() {
        try {
            String coldBootConfigRelease2 = AppPreferences.getInstance().getColdBootConfigRelease();
            // If a non-empty release cache fails to parse, the empty default config stays in
            // place, and the legacy cache is not tried.
            if (!TextUtils.isEmpty(coldBootConfigRelease2)) {
                ResponseAppColdBoot configRelease2 = parseConfig(coldBootConfigRelease2);
                if (configRelease2 != null) {
                    config = configRelease2;
                    return;
                }
            } else {
                String coldBootConfig = AppPreferences.getInstance().getColdBootConfig();
                if (!TextUtils.isEmpty(coldBootConfig)) {
                    ResponseAppColdBoot legacyConfig = parseConfig(coldBootConfig);
                    if (isLegacyConfigValid(legacyConfig)) {
                        config = legacyConfig;
                        // Writing the migrated config to the release cache means later launches
                        // take the first branch and skip validation.
                        AppPreferences.getInstance().setColdBootConfigRelease(new Gson().toJson(config));
                        LogHelper.INSTANCE.verbose(TAG, "旧冷启动配置已迁移到当前环境缓存");
                    } else {
                        LogHelper.INSTANCE.verbose(TAG, "忽略旧冷启动配置，当前环境使用BuildConfig默认配置");
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.INSTANCE.info(TAG, "加载配置失败: " + e.getMessage());
        }
    }

    private ResponseAppColdBoot parseConfig(String configJson) {
        try {
            Gson gson = new Gson();
            // Any parse exception yields null, so callers must check the result;
            // isLegacyConfigValid treats null as invalid.
            return gson.fromJson(configJson, ResponseAppColdBoot.class);
        } catch (Exception e) {
            LogHelper.INSTANCE.info(TAG, "解析配置失败: " + e.getMessage());
            return null;
        }
    }

    public ResponseAppColdBoot getConfig() {
        return config;
    }

    public int getPrivateMsgPrice() {
        // A price of 0 counts as unset, so a stored 0 falls back to 10.
        return (config == null || config.getPrivate_msg_price() == 0) ? 10 : config.getPrivate_msg_price();
    }

    public String getApiDomain() {
        return (config == null || TextUtils.isEmpty(config.getApi_domain())) ? ApiConfig.getApiUrl() : config.getApi_domain();
    }

    public String getImageDomain() {
        return (config == null || TextUtils.isEmpty(config.getImage_domain())) ? ApiConfig.getS3Url() : config.getImage_domain();
    }

    public long getZegoAppId() {
        return config == null || config.getZego_app_id() == 0 ? 251441361L : config.getZego_app_id();
    }

    public boolean isAutoSizeAdaptDisabled() {
        // With no config this returns true, meaning disabled, whereas isUseAppCamera returns false
        // when there is no config.
        return config == null || config.isCancelAutoSizeAdapt();
    }

    public boolean isUseAppCamera() {
        return config != null && config.isUse_app_camera();
    }

    /**
     * 保存新的配置数据到共享首选项
     * @param newConfig 新的配置数据
     */
    public void saveConfig(ResponseAppColdBoot newConfig) {
        if (newConfig == null) {
            LogHelper.INSTANCE.info(TAG, "保存配置失败: newConfig is null");
            return;
        }
        
        // The in-memory config is replaced before persisting, so a failed write still leaves the
        // new values in effect for this process.
        this.config = newConfig;
        try {
            Gson gson = new Gson();
            String configJson = gson.toJson(config);
            AppPreferences.getInstance().setColdBootConfigRelease(configJson);
        } catch (Exception e) {
            LogHelper.INSTANCE.info(TAG, "保存配置失败: " + e.getMessage());
        }
    }
}
