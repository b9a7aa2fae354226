package com.normevex.vocoo.nim.push;

import java.util.HashMap;
import java.util.Map;

/**
 * The push part of an outgoing IM message: the text, what a tap opens and extra key/values, built
 * for both platforms. getPayload() gives the map that is sent as the message's push payload, with
 * the FCM part under "fcmField" and the APNs part under "apnsField"; a part with nothing in it is
 * left out.
 */
public class PushMessage {
    private String pushContent;
    private PushClickAction clickAction;
    private final Map<String, String> extras = new HashMap<>();

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public PushClickAction getClickAction() {
        return clickAction;
    }

    public void setClickAction(PushClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /** A key added again replaces the earlier value. */
    public void addExtra(String key, String value) {
        extras.put(key, value);
    }

    public Map<String, Object> getPayload() {
        PushBuilder fcm = new FcmPushBuilder();
        PushBuilder apns = new IosPushBuilder();
        fcm.setClickAction(clickAction);
        fcm.setPushContent(pushContent);
        apns.setPushContent(pushContent);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            fcm.putData(entry.getKey(), entry.getValue());
            apns.putData(entry.getKey(), entry.getValue());
        }
        Map<String, Object> payload = new HashMap<>();
        Map<String, Object> fcmPart = fcm.build();
        if (fcmPart != null) {
            payload.put("fcmField", fcmPart);
        }
        Map<String, Object> apnsPart = apns.build();
        if (apnsPart != null) {
            payload.put("apnsField", apnsPart);
        }
        return payload;
    }
}
