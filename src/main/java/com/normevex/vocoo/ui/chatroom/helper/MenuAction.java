/*
 * Chat room menu actions, each pairing a numeric id with a drawable icon from AppResources; fromId
 * maps an id back to its action.
 */
package com.normevex.vocoo.ui.chatroom.helper;

import com.normevex.vocoo.AppResources;

public enum MenuAction {
    MENU_ADMIN_ADD(1, AppResources.DrawableRes.ic_menu_admin_add),
    MENU_ADMIN_REMOVE(2, AppResources.DrawableRes.ic_menu_admin_remove),
    MENU_MUTE(3, AppResources.DrawableRes.ic_menu_mute),
    MENU_UN_MUTE(4, AppResources.DrawableRes.ic_menu_un_mute),
    MENU_MIC_UP(5, AppResources.DrawableRes.ic_menu_mic_up),
    /**
     * Ids do not follow declaration order (MIC_DOWN is 7 and MIC_KICK_OUT is 6), so ordinal()
     * differs from getId(); lookups use the id.
     */
    MENU_MIC_DOWN(7, AppResources.DrawableRes.ic_menu_mic_down),
    MENU_SILENCE(8, AppResources.DrawableRes.ic_menu_silence),
    MIC_KICK_OUT(6, AppResources.DrawableRes.ic_mic_kick_out);
    private final int id;
    /**
     * This is a drawable id, taken from AppResources.DrawableRes.
     */
    private final int iconResId; // 图标资源ID

    MenuAction(int id, int iconResId) {
        this.id = id;
        this.iconResId = iconResId;
    }

    /**
     * Scans every constant; the ids are unique, so at most one matches. Unknown ids such as 0 or 9
     * return null.
     */
    public static MenuAction fromId(int id) {
        for (MenuAction action : values()) {
            if (action.id == id) {
                return action;
            }
        }
        return null;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }
}
