/*
 * Logs the result of fetching the current user's own room profile. Loading and errors are logged
 * at verbose level. A received profile is logged at info level after a banner line, and a null
 * profile is noted instead.
 */
package com.normevex.vocoo.viewmodel.chatroom

import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import common.utils.LogHelper

class MySelfUserInfoCallback : RoomOnlineUserManager.UserInfoCallback {
    override fun onLoading() {
        LogHelper.verbose("MySelfUserTag", "getMySelfUserInfo()...")
    }

    override fun onUserInfo(
        userInfo: ResponseRoomUser?,
        fromCache: Boolean
    ) {
        LogHelper.info("MySelfUserTag", "🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽[Refreshing My Profile]🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽🔽")
        if (userInfo != null) {
            LogHelper.info("MySelfUserTag", userInfo)
        } else {
            LogHelper.verbose("MySelfUserTag", "userInfo is null")
        }
    }

    /**
     * Errors are only logged, and nothing is retried here.
     */
    override fun onError(error: String?) {
        LogHelper.verbose("MySelfUserTag", "onError($error)")
    }
}
