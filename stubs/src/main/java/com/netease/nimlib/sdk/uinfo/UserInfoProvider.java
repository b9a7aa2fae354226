// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): app-supplied user info for notifications.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);
    String getDisplayTitleForMessageNotifier(IMMessage message);
}
