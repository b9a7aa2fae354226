// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): data sync level.
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMDataSyncLevel {
    V2NIM_DATA_SYNC_TYPE_LEVEL_BASIC
}
