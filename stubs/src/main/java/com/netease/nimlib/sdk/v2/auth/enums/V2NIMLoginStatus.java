// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): login status.
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMLoginStatus {
    V2NIM_LOGIN_STATUS_LOGOUT,
    V2NIM_LOGIN_STATUS_LOGINED,
    V2NIM_LOGIN_STATUS_LOGINING,
    V2NIM_LOGIN_STATUS_UNLOGIN
}
