/*
 * Fluent contract for platform push builders: setters return the builder for chaining, and build
 * turns the collected settings into a map.
 */
package com.normevex.vocoo.nim.push;

import java.util.Map;

public interface PushBuilder {
    PushBuilder setEnabled(boolean enable);

    PushBuilder setCategory(ChannelType builderType, String category);

    PushBuilder setChannelId(ChannelType builderType, String channelId);

    PushBuilder putData(String key, String data);

    Map<String, Object> build();

    PushBuilder setTitle(String title);

    PushBuilder setClickAction(PushClickAction clickAction);

    PushBuilder setPushContent(String content);

}
