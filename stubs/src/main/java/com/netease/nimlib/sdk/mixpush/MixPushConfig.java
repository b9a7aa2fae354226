// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): push config.
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig implements java.io.Serializable {
    private String fcmCertificateName;
    public String getFcmCertificateName() { return fcmCertificateName; }
    public void setFcmCertificateName(String v) { this.fcmCertificateName = v; }
}
