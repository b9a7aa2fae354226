/*
 * Lists the custom message types used in a room, each with the integer code carried on the wire.
 * The companion converts a code back either to an enum entry or to a name string for logging.
 * Codes are not in declaration order, and no two entries share one.
 */
package com.normevex.vocoo.nim

/**
 * NIM 房间自定义消息类型枚举
 * 用于区分不同的房间操作信息
 */
enum class NimRoomMessageType(val code: Int) {
    // 麦位刷新
    MIC_REFRESH_V2(34),
    
    // 房间属性更新
    ROOM_PROPERTY_UPDATE(2),
    
    // 邀请上麦
    INVITE_UP_MIC(4),
    INVITE_UP_MIC_REPLY(5),
    
    // 用户进出房间
    USER_JOIN_ROOM(6),
    USER_LEAVE_ROOM(7),
    
    // 禁言操作
    USER_MUTE(8),
    USER_UNMUTE(9),
    
    // 踢出房间
    KICK_ROOM(10),
    KICK_ROOM_ADD_BLACK(11),
    ROOM_BLACK_REMOVE_(12),
    
    // 房间消息
    ROOM_SEND_GIFT(13),
    ROOM_MUSIC_NOTIFY(14),
    
    // 管理员
    INVITE_ADMIN(17),
    INVITE_ADMIN_REPLY(18),
    REMOVE_ADMIN(19),
    
    // 心跳
    HEART_BEAT(15),
    
    // 清除公屏消息
    CLEAR_PUBLIC_MESSAGE(16),
    
    // 模式切换踢出
    MIC_MODE_SWITCH_KICK(20),
    
    // 踢出房间屏幕消息
    KICK_ROOM_SCREEN_MESSAGE(21),
    
    // 表情消息
    EMOJIS_MESSAGE(22),
    ROOM_PROP_EMOJI(42),
    
    // 房间横幅
    ROOM_BANNER(26),
    ROOM_BANNER_V2(35),
    
    // 房间等级提升
    ROOM_LEVEL_UP(36),
    
    // 房间装饰保存
    ROOM_DECORATE_SAVE(37),
    
    // 房间锁定权限变更
    ROOM_LOCK_PERMISSION_CHANGED(38),
    ROOM_LOCK_STATE_CHANGED(39),
    
    // 幸运袋变更
    LUCK_BAG_CHANGE(27),
    
    // 麦位分数
    MIC_SCORE_START(23),
    MIC_SCORE_STOP(24),
    MIC_SCORE_SYNC_UPDATE(25),
    
    // 房间关注房主
    CHAT_ROOM_FOLLOW_OWNER(28),
    
    // 房间连击礼物
    ROOM_COMBO_GIFT(29),
    
    // 房间分数
    ROOM_SCORE(30),
    
    // 房间关闭
    ROOM_CLOSE(33),
    
    // 房间火箭
    ROOM_ROCKET_UPDATE(31),
    ROOM_ROCKET_EXPLOSION(32),
    
    // 自动邀请上麦
    ROOM_AUTO_INVITED_MIC(40),
    
    // 幸运奖池
    LUCKY_JACKPOT_BANNER(41),
    LUCKY_JACKPOT_BALANCE_SYNC(43),
    
    // 隐形检测强制结束
    INVISIBLE_INSPECTION_FORCE_END(45);
    
    companion object {
        // 缓存 code -> name 的映射，避免重复遍历
        private val nameByCodeLazy by lazy { nameMap() }

        private fun nameMap(): Map<Int, String> {
            // Sized to the entry count; LinkedHashMap keeps declaration order, for example 34
            // first and 45 last.
            val map = LinkedHashMap<Int, String>(values().size)
            for (it in values()) {
                map[it.code] = it.name
            }
            return map
        }
        
        fun fromCode(code: Int): NimRoomMessageType? {
            // Linear scan; returns null for a code with no entry, for example 1, so callers must
            // handle unknown types.
            return values().find { it.code == code }
        }
        
        fun getNameForCode(code: Int): String {
            // Never null: 34 gives "MIC_REFRESH_V2", while an unlisted code such as 1 gives
            // "UNKNOWN".
            return nameByCodeLazy[code] ?: "UNKNOWN"
        }
    }
}
