/*
 * Mic seat actions, each with an id from 1 to 8 and a string resource for its label; fromId maps
 * ids back and getLabel resolves the text.
 */
package com.normevex.vocoo.ui.chatroom.helper;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.utils.ResourceHelper;

public enum MicAction {
    MIC_UP(1,AppResources.StringIds.mic_up), // 上麦
    MIC_INVITE(2,AppResources.StringIds.mic_invite), // 邀请 
    MIC_LOCK(3,AppResources.StringIds.mic_lock),// 封麦 
    MIC_UNLOCK(4,AppResources.StringIds.mic_unlock),//解麦 
    MIC_MUTE(5,AppResources.StringIds.mic_mute),//禁麦 
    MIC_UN_MUTE(6,AppResources.StringIds.mic_un_mute),//解除禁麦 
    MIC_LEAVE(7,AppResources.StringIds.mic_leave), // 抱下麦
    MIC_LOOK_PERSONAL_CARD(8,AppResources.StringIds.mic_look_personal_card); // 查看个人信息

    private final int id;
    private final int labelResId;

    MicAction(int id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    /**
     * Returns null for any id outside 1 to 8.
     */
    public static MicAction fromId(int id) {
        for (MicAction a : values()) {
            if (a.id == id) return a;
        }
        return null;
    }

    /**
     * Looks up the string each time it is called rather than storing the text.
     */
    public String getLabel() {
        return ResourceHelper.getString(labelResId);
    }

    public int getId() {
        return id;
    }
}
