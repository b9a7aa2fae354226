/*
 * Defines the room console menu entries. Each entry pairs a ResReys.ResKey title with a string
 * resource, a drawable icon and an optional mutable checked flag. Display text is read through
 * ResourceHelper on demand, and findByTitle maps a key back to its entry.
 */
package com.normevex.vocoo.ui.chatroom.helper

import com.normevex.vocoo.R
import com.normevex.vocoo.utils.ResourceHelper

/**
 * checked defaults to null, and only MENU_AUTOMATICALLY_INVITE passes false. Because checked is a
 * var on an enum constant, a change to it is seen by every user of that entry for as long as the
 * process lives.
 */
enum class RoomMenuItem(
    val title:ResReys.ResKey,
    private val textResId: Int,
    val iconResId: Int,
    var checked: Boolean? = null
) {

    MENU_CLEAR_SCREEN(ResReys.ResKey.ROOM_CONSOLE_CLEAR_SCREEN,R.string.ROOM_CONSOLE_CLEAR_SCREEN, R.drawable.icon_img_room_console_clear_screen),
    MENU_MUSIC(ResReys.ResKey.ROOM_CONSOLE_MUSIC,R.string.ROOM_CONSOLE_MUSIC, R.drawable.icon_img_room_console_music),
    MENU_TOPIC(ResReys.ResKey.ROOM_CONSOLE_BACKGROUND,R.string.ROOM_CONSOLE_BACKGROUND,  R.drawable.icon_img_room_console_topic),
    MENU_MODE_SWITCH(ResReys.ResKey.ROOM_CONSOLE_MIC_MODEL,R.string.ROOM_CONSOLE_MIC_MODEL, R.drawable.icon_img_room_console_mode_switch),
    MENU_SCORE_CARD(ResReys.ResKey.ROOM_CONSOLE_SCORE_BOARD,R.string.ROOM_CONSOLE_SCORE_BOARD, R.drawable.report_icon_room_console_score_card),
    MENU_EFFECTS_MUSIC(ResReys.ResKey.ROOM_CONSOLE_EFFECTS_MUSIC,R.string.ROOM_CONSOLE_EFFECTS_MUSIC, R.drawable.icon_img_room_console_effects_music),
    MENU_LUCKY_BAG(ResReys.ResKey.ROOM_CONSOLE_LUCKY_BAG, R.string.ROOM_CONSOLE_LUCKY_BAG, R.drawable.icon_img_room_console_lucky_bag),
    MENU_ROOM_SHARE(ResReys.ResKey.ROOM_CONSOLE_ROOM_SHARE,R.string.ROOM_CONSOLE_ROOM_SHARE, R.drawable.icon_room_share),
    MENU_VISITOR_LOG(ResReys.ResKey.ROOM_CONSOLE_VISITOR_LOG,R.string.ROOM_CONSOLE_VISITOR_LOG, R.drawable.icon_img_room_console_visitor),
    MENU_ADMIN(ResReys.ResKey.ROOM_CONSOLE_MANAGER,R.string.ROOM_CONSOLE_MANAGER, R.drawable.icon_img_room_console_admin),
    MENU_ADMIN_LOG(ResReys.ResKey.ROOM_CONSOLE_MANAGER_LOG,R.string.ROOM_CONSOLE_MANAGER_LOG, R.drawable.icon_img_room_console_admin_list),
    MENU_AUTOMATICALLY_INVITE(ResReys.ResKey.ROOM_CONSOLE_AUTO_INVITED,R.string.ROOM_CONSOLE_AUTO_INVITED, R.drawable.icon_img_room_console_invite,false),
    MENU_BLACK_LIST(ResReys.ResKey.ROOM_CONSOLE_BLACK_LIST,R.string.ROOM_CONSOLE_BLACK_LIST, R.drawable.icon_img_room_console_black);

    /**
     * This is resolved on every access instead of being cached, so it follows the current
     * resources. textResId stays private, so callers read the string only through this property.
     */
    val text: String
        get() = ResourceHelper.getStr(textResId)

    companion object {
        // Searches entries linearly in declaration order. It returns null for a null key or for a
        // key that no entry uses.
        fun findByTitle(text: ResReys.ResKey?): RoomMenuItem? {
            return entries.find { it.title == text }
        }
    }
}
