/*
 * Builds an iOS push payload map whose only inputs are the custom extra data and the push content.
 * build returns null until at least one extra entry exists, and otherwise adds the extras and a
 * mutable-content flag of 1 to the shared payload map.
 */
package com.normevex.vocoo.nim.push;

import java.util.HashMap;
import java.util.Map;

public class IosPushBuilder implements PushBuilder {
    private Map<String, Object> payload = new HashMap<>();
    private Map<String, String> extraData;
    private Map<String, String> apsData;

    @Override
    public PushBuilder setEnabled(boolean enable) {

        return this;
    }

    @Override
    public PushBuilder setCategory(ChannelType builderType, String category) {

        return this;
    }

    @Override
    public PushBuilder setChannelId(ChannelType builderType, String channelId) {

        return this;
    }

    public PushBuilder putData(String key, String data) {
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        extraData.put(key, data);
        return this;
    }

    @Override
    public Map<String, Object> build() {
        // With no extras the whole payload, including any content already set, is dropped by
        // returning null.
        if (extraData == null || extraData.isEmpty()) {
            return null;
        }
        if (apsData == null) {
            apsData = new HashMap<>();
        }
        payload.put("extra", extraData);
        payload.put("mutable-content", 1);
        return payload;
    }

    @Override
    public PushBuilder setTitle(String title) {
        return this;
    }

    @Override
    public PushBuilder setClickAction(PushClickAction clickAction) {
        return this;
    }

    /**
     * Writes straight into the payload, so the content survives into build as long as some extra
     * data is present.
     */
    @Override
    public PushBuilder setPushContent(String content) {
        payload.put("content", content);
        return this;
    }

}
