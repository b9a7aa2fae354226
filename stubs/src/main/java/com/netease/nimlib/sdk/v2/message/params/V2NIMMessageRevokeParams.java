// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): revoke params.
package com.netease.nimlib.sdk.v2.message.params;

public class V2NIMMessageRevokeParams {
    private String serverExtension;
    public String getServerExtension() { return serverExtension; }

    public static class V2NIMMessageRevokeParamsBuilder {
        private final V2NIMMessageRevokeParams o = new V2NIMMessageRevokeParams();
        public static V2NIMMessageRevokeParamsBuilder builder() { return new V2NIMMessageRevokeParamsBuilder(); }
        public V2NIMMessageRevokeParamsBuilder withServerExtension(String v) { o.serverExtension = v; return this; }
        public V2NIMMessageRevokeParams build() { return o; }
    }
}
