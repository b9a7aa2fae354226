// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): data sync type.
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMDataSyncType {
    V2NIM_DATA_SYNC_TYPE_MAIN
}
