package permission

/** A room action a role may be granted; RolePermissions lists each role's set. */
interface Permission

/** Room information panel actions. */
enum class RoomInformationAction : Permission {
    ROOM_INFORMATION_EDIT,
    ROOM_INFORMATION_LOOK_PASS,
    ROOM_INFORMATION_VIEW,
    ROOM_INFORMATION_FOLLOW,
    ROOM_INFORMATION_REPORT
}

/** Mic seat actions. */
enum class RoomMicAction : Permission {
    ROOM_ON_MIC,
    ROOM_INVITE_ON_MIC,
    ROOM_MIC_LOCK,
    ROOM_MICROPHONE
}

/** Mute actions. */
enum class RoomMuteAction : Permission {
    ROOM_MUTE_FLAG
}

/** Actions on a member's personal card. */
enum class RoomPersonalCardAction : Permission {
    ROOM_PERSONAL_CARD_SET_ADMIN,
    ROOM_PERSONAL_CARD_MIC_UP,
    ROOM_PERSONAL_CARD_MUTE,
    ROOM_PERSONAL_CARD_BAN,
    ROOM_PERSONAL_CARD_KICKOUT
}

/** Room console entries. */
enum class Permissions : Permission {
    ROOM_CONSOLE_CLEAR_SCREEN,
    ROOM_CONSOLE_MUSIC,
    ROOM_CONSOLE_BACKGROUND,
    ROOM_CONSOLE_MIC_MODEL,
    ROOM_CONSOLE_SCORE_BOARD,
    ROOM_CONSOLE_EFFECTS_MUSIC,
    ROOM_CONSOLE_LUCKY_BAG,
    ROOM_CONSOLE_ROOM_SHARE,
    ROOM_CONSOLE_MANAGER,
    ROOM_CONSOLE_MANAGER_LOG,
    ROOM_CONSOLE_VISITOR_LOG,
    ROOM_CONSOLE_BLACK_LIST,
    ROOM_CONSOLE_AUTO_INVITED
}
