// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): recording format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
