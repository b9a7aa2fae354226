// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): notification text customisation hooks.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);
    String makeTicker(String nick, IMMessage message);
    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
    String makeCategory(IMMessage message);
}
