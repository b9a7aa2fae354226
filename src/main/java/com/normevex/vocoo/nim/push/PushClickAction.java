/*
 * Describes what happens when a push notification is clicked and can render it as an Android
 * intent URI. Instances come only from the nested Builder, which starts in app mode with the view
 * action; toIntentUri then targets either a named activity class or an action with categories, a
 * data URI from buildUri and extra string values.
 */
package com.normevex.vocoo.nim.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推送消息，点击行为的配置。
 * <p>
 * which UI resource you may specify in this class include:
 * <p>
 * -intent action
 * <p>
 * -intent activity
 */
public class PushClickAction {
    /**
     * Defaults to the standard view action, so an action-based intent still has an action when
     * setAction is never called.
     */
    private String action = Intent.ACTION_VIEW;
    //动作所对应页面，如果是数据页面，则可以不设置。
    private Class<? extends Activity> activityClass;

    //数据页面，需要设置如下参数，而不是activityClass。
    private String scheme;
    private String host;
    private String port;
    private String path;

    private List<String> categories = new ArrayList<>();

    private ClickEffectMode effectMode;

    private String url;


    /**
     * Wraps a single instance that every setter mutates; the private outer constructor makes this
     * the only way to create one.
     */
    public static class Builder {
        private PushClickAction pushClickAction = new PushClickAction();

        public Builder() {
            pushClickAction.effectMode = ClickEffectMode.EFFECT_MODE_APP;
        }

        public Builder setActivityClass(Class<? extends Activity> clickActivity) {
            pushClickAction.activityClass = clickActivity;
            return this;
        }

        public Builder setAction(String intentAction) {
            pushClickAction.action = intentAction;
            return this;
        }

        public Builder setHost(String intentDataHost) {
            pushClickAction.host = intentDataHost;
            return this;
        }

        public Builder setPath(String intentDataPath) {
            pushClickAction.path = intentDataPath;
            return this;
        }

        public Builder setPort(String intentDataPort) {
            pushClickAction.port = intentDataPort;
            return this;
        }

        public Builder setScheme(String intentDataScheme) {
            pushClickAction.scheme = intentDataScheme;
            return this;
        }

        public Builder addCategory(String intentCategory) {
            pushClickAction.categories.add(intentCategory);
            return this;
        }

        public Builder setEffectMode(ClickEffectMode notifyEffect) {
            pushClickAction.effectMode = notifyEffect;
            return this;
        }

        public Builder setUrl(String url) {
            pushClickAction.url = url;
            return this;
        }

        /**
         * Hands back the same wrapped instance each time, so setter calls after build still change
         * the object already returned.
         */
        public PushClickAction build() {
            return pushClickAction;
        }
    }

    public ClickEffectMode getEffectMode() {
        return effectMode;
    }

    private PushClickAction() {
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the live list, so callers adding to it alter the categories used by toIntentUri.
     */
    public List<String> getCategories() {
        return categories;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }

    public String toIntentUriString() {
        return toIntentUri(null);
    }

    /**
     * When an activity class is set only the class name is placed on the intent, and the action,
     * categories, data URI and customData are all left out; the result is serialized in the intent
     * scheme form.
     */
    public String toIntentUri(Map<String, String> customData) {
        Intent intent = new Intent();
        if (activityClass != null) {
            // The target activity is resolved inside the package com.normevex.vocoo.
            intent.setClassName("com.normevex.vocoo", activityClass.getName());
        } else {
            intent.setAction(action);
            if (categories != null && categories.size() > 0) {
                for (String category : categories) {
                    intent.addCategory(category);
                }
            }
            Uri actionUri = buildUri();
            if (actionUri != null) {
                intent.setData(actionUri);
            }
            if (customData != null && customData.size() > 0) {
                for (String key : customData.keySet()) {
                    intent.putExtra(key, customData.get(key));
                }
            }
        }
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        return intentUri;
    }

    public Uri buildUri() {
        if (!TextUtils.isEmpty(scheme)) {
            StringBuilder uri = new StringBuilder();
            uri.append(scheme);
            if (!TextUtils.isEmpty(host)) {
                uri.append("://");
                uri.append(host);
                if (!TextUtils.isEmpty(this.port)) {
                    uri.append(":");
                    uri.append(port);
                }
                if (!TextUtils.isEmpty(path)) {
                    uri.append(path);
                }
            }
            return Uri.parse(uri.toString());
        }
        return null;
    }
}
