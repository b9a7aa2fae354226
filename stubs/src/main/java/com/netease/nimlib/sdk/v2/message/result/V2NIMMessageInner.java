// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): message implementation.
package com.netease.nimlib.sdk.v2.message.result;

/** The concrete message the creators make; stored copies carry a local row id (messageId). */
public class V2NIMMessageInner extends com.netease.nimlib.sdk.v2.message.V2NIMMessage {
}
