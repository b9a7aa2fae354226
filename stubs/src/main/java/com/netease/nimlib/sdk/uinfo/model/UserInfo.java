// Stand-in for NetEase IM (NIM SDK, com.netease.nimlib): user info used by notifications.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();
    String getName();
    String getAvatar();
}
