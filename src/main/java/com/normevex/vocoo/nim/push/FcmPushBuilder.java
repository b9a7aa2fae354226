/*
 * Assembles an FCM-style nested map of message, then android, then notification and data, from
 * state gathered by the setters. Only the channel id, custom data and click action affect the
 * result; build writes into the instance's own maps and returns the same message map each time, so
 * repeated builds accumulate keys.
 */
package com.normevex.vocoo.nim.push;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * FCM 推送配置
 */
public class FcmPushBuilder implements PushBuilder {
    /**
     * Non-empty by default, so the notification section carries a channel_id unless a caller sets
     * an empty or null id.
     */
    private String channelId = "nim_message_channel_001";

    /**
     * message的配置
     * {
     * "message": {
     * "data": {
     * "data1" : "value1",
     * "data2" : "value2"
     * },
     * "<platform_specific_message>" : {
     * <platform specific configuration>
     * }
     * }
     * }
     */
    private Map<String, Object> message = new HashMap<>();
    //目标消息对象配置
    private Map<String, Object> messageBody = new HashMap<>();
    //平台配置
    private Map<String, Object> androidConfig = new HashMap<>();
    //通知配置
    private Map<String, Object> notificationMap = new HashMap<>();

    //自定义数据
    private Map<String, String> dataMap;
    //点击动作
    private PushClickAction clickAction;

    /**
     * Returns this builder without recording anything; setCategory, setTitle and setPushContent
     * behave the same way here.
     */
    @Override
    public PushBuilder setEnabled(boolean enable) {

        return this;
    }

    @Override
    public PushBuilder setCategory(ChannelType builderType, String channelId) {

        return this;
    }

    @Override
    public PushBuilder setChannelId(ChannelType builderType, String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Creates the data map on first use; a repeated key overwrites the earlier value.
     */
    public PushBuilder putData(String key, String data) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        dataMap.put(key, data);
        return this;
    }

    @Override
    public Map<String, Object> build() {
        // Content mode puts the intent action into click_action and web mode puts the URL there,
        // so with web mode and url set to a page link the notification gets that link; app mode
        // adds nothing.
        if (clickAction != null) {
            switch (clickAction.getEffectMode()) {
                case EFFECT_MODE_CONTENT: {
                    String action = clickAction.getAction();
                    notificationMap.put("click_action", action);
                    break;
                }
                case EFFECT_MODE_WEB: {
                    String url = clickAction.getUrl();
                    notificationMap.put("click_action", url);
                    break;
                }
            }
        }
        if (dataMap != null && dataMap.size() > 0) {
            androidConfig.put("data", dataMap);
        }
        // A null or empty channel id is skipped so no blank channel_id key is written.
        if (!TextUtils.isEmpty(channelId)) {
            notificationMap.put("channel_id", channelId);
        }
        if (notificationMap.size() > 0) {
            androidConfig.put("notification", notificationMap);
        }
        // Written at message level even when no data was added, in which case the value is null.
        messageBody.put("data", dataMap);
        //添加平台配置
        messageBody.put("android", androidConfig);
        message.put("message", messageBody);
        return message;
    }

    @Override
    public PushBuilder setTitle(String title) {
        return this;
    }

    @Override
    public PushBuilder setClickAction(PushClickAction clickAction) {
        this.clickAction = clickAction;
        return this;
    }

    @Override
    public PushBuilder setPushContent(String content) {

        return this;
    }
}
