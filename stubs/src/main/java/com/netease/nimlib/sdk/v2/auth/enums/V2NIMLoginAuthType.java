// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): login auth type.
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMLoginAuthType {
    V2NIM_LOGIN_AUTH_TYPE_DYNAMIC_TOKEN
}
