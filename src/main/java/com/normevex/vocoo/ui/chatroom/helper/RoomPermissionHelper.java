/*
 * Checks the current room's cached title state before an action is allowed.
 */
package com.normevex.vocoo.ui.chatroom.helper;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.manager.room.CurrentRoomCache;

import common.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

public final class RoomPermissionHelper {
    @NotNull
    public static final RoomPermissionHelper INSTANCE = new RoomPermissionHelper();
    
    private RoomPermissionHelper() {}

    /**
     * Returns false without any message when the cached room reports no title set; otherwise shows
     * the permission toast and returns true.
     */
    public static boolean checkAllowed() {
        if (!CurrentRoomCache.Companion.getInstance().isTitleSet()) {
            return false;
        }
        ToastUtils.showToastResId(AppResources.StringIds.room_permission_toast);
        return true;
    }


}
