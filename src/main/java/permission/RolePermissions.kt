/*
 * Maps each user role to a fixed set of permissions, which callers look up by role. OWNER has the
 * most entries, including editing room information, setting admins from the personal card, and the
 * background, mic model, manager, manager log and black list console entries. ADMIN lacks those
 * but has FOLLOW and REPORT, which OWNER does not. USER can only view, follow, report, go on mic
 * and use three console entries.
 */
package permission

import com.normevex.vocoo.enums.UserRole

object RolePermissions {
    /**
     * One immutable entry per listed role, and no set contains another, so checks must not assume
     * a ranking: has(ROOM_INFORMATION_FOLLOW) is true for ADMIN and USER but false for OWNER.
     */
    private val rolePermissionMap: Map<UserRole, Set<Permission>> = mapOf(
        UserRole.OWNER to setOf(
            // information panel
            RoomInformationAction.ROOM_INFORMATION_EDIT,
            RoomInformationAction.ROOM_INFORMATION_LOOK_PASS,
            RoomInformationAction.ROOM_INFORMATION_VIEW,
            // room on mic
            RoomMicAction.ROOM_ON_MIC,
            RoomMicAction.ROOM_INVITE_ON_MIC,
            RoomMicAction.ROOM_MIC_LOCK,
            RoomMicAction.ROOM_MICROPHONE,
            // room mute
            RoomMuteAction.ROOM_MUTE_FLAG,
            // room personal card
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_SET_ADMIN,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_MIC_UP,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_MUTE,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_BAN,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_KICKOUT,
            // room console
            Permissions.ROOM_CONSOLE_CLEAR_SCREEN,
            Permissions.ROOM_CONSOLE_MUSIC,
            Permissions.ROOM_CONSOLE_BACKGROUND,
            Permissions.ROOM_CONSOLE_MIC_MODEL,
            Permissions.ROOM_CONSOLE_SCORE_BOARD,
            Permissions.ROOM_CONSOLE_EFFECTS_MUSIC,
            Permissions.ROOM_CONSOLE_LUCKY_BAG,
            Permissions.ROOM_CONSOLE_ROOM_SHARE,
            Permissions.ROOM_CONSOLE_MANAGER,
            Permissions.ROOM_CONSOLE_MANAGER_LOG,
            Permissions.ROOM_CONSOLE_VISITOR_LOG,
            Permissions.ROOM_CONSOLE_BLACK_LIST,
            Permissions.ROOM_CONSOLE_AUTO_INVITED,
        ),
        UserRole.ADMIN to setOf(
            // information panel
            RoomInformationAction.ROOM_INFORMATION_LOOK_PASS,
            RoomInformationAction.ROOM_INFORMATION_VIEW,
            RoomInformationAction.ROOM_INFORMATION_FOLLOW,
            RoomInformationAction.ROOM_INFORMATION_REPORT,
            // room on mic
            RoomMicAction.ROOM_ON_MIC,
            RoomMicAction.ROOM_INVITE_ON_MIC,
            RoomMicAction.ROOM_MIC_LOCK,
            RoomMicAction.ROOM_MICROPHONE,
            // room mute
            RoomMuteAction.ROOM_MUTE_FLAG,
            // room personal card
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_MIC_UP,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_MUTE,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_BAN,
            RoomPersonalCardAction.ROOM_PERSONAL_CARD_KICKOUT,
            // room console
            Permissions.ROOM_CONSOLE_CLEAR_SCREEN,
            Permissions.ROOM_CONSOLE_MUSIC,
            Permissions.ROOM_CONSOLE_SCORE_BOARD,
            Permissions.ROOM_CONSOLE_EFFECTS_MUSIC,
            Permissions.ROOM_CONSOLE_LUCKY_BAG,
            Permissions.ROOM_CONSOLE_ROOM_SHARE,
            Permissions.ROOM_CONSOLE_VISITOR_LOG,
            Permissions.ROOM_CONSOLE_AUTO_INVITED,
        ),
        UserRole.USER to setOf(
            // information panel
            RoomInformationAction.ROOM_INFORMATION_VIEW,
            RoomInformationAction.ROOM_INFORMATION_FOLLOW,
            RoomInformationAction.ROOM_INFORMATION_REPORT,
            // room on mic
            RoomMicAction.ROOM_ON_MIC, // 上麦
            // room console
            Permissions.ROOM_CONSOLE_EFFECTS_MUSIC,
            Permissions.ROOM_CONSOLE_LUCKY_BAG,
            Permissions.ROOM_CONSOLE_ROOM_SHARE,
        ),
    )

    /**
     * Returns the listed set for OWNER, ADMIN or USER.
     */
    fun permissionsFor(role: UserRole): Set<Permission> {
        // Any UserRole without an entry here gets an empty set, so every permission check for it
        // fails rather than throwing.
        return rolePermissionMap[role] ?: emptySet()
    }

    /**
     * Alias of permissionsFor that returns the same set for the same role.
     */
    fun getPermissions(role: UserRole): Set<Permission> = permissionsFor(role)
}
