// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): push config of a message.
package com.netease.nimlib.sdk.v2.message.config;

public class V2NIMMessagePushConfig {
    private String payload;
    private String content;
    private String forcePushContent;
    public String getPayload() { return payload; }
    public String getContent() { return content; }
    public String getForcePushContent() { return forcePushContent; }

    public static class V2NIMMessagePushConfigBuilder {
        private final V2NIMMessagePushConfig o = new V2NIMMessagePushConfig();
        public static V2NIMMessagePushConfigBuilder builder() { return new V2NIMMessagePushConfigBuilder(); }
        public V2NIMMessagePushConfigBuilder withPayload(String v) { o.payload = v; return this; }
        public V2NIMMessagePushConfigBuilder withContent(String v) { o.content = v; return this; }
        public V2NIMMessagePushConfigBuilder withForcePushContent(String v) { o.forcePushContent = v; return this; }
        public V2NIMMessagePushConfig build() { return o; }
    }
}
