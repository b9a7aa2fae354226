// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): send params.
package com.netease.nimlib.sdk.v2.message.params;

import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig;

public class V2NIMSendMessageParams {
    private V2NIMMessagePushConfig pushConfig;
    public V2NIMMessagePushConfig getPushConfig() { return pushConfig; }

    public static class V2NIMSendMessageParamsBuilder {
        private final V2NIMSendMessageParams o = new V2NIMSendMessageParams();
        public static V2NIMSendMessageParamsBuilder builder() { return new V2NIMSendMessageParamsBuilder(); }
        public V2NIMSendMessageParamsBuilder withPushConfig(V2NIMMessagePushConfig v) { o.pushConfig = v; return this; }
        public V2NIMSendMessageParams build() { return o; }
    }
}
