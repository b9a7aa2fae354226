package com.normevex.vocoo.ui.chatroom.combo

/**
 * The full-room combo effect levels, higher [rank] first when effects compete: the video of each
 * level (none for NONE, which plays nothing) and how long its particles wait after the video starts.
 */
enum class ComboLevel(val rank: Int, val assetPath: String?, val delayMs: Long) {
    NONE(0, null, 0L),
    LEVEL_1(1, ComboEffectPaths.LEVEL_1_VIDEO, 0L),
    LEVEL_2(2, ComboEffectPaths.LEVEL_2_VIDEO, 0L),
    LEVEL_3(3, ComboEffectPaths.LEVEL_3_VIDEO, 0L),
    LEVEL_4(4, ComboEffectPaths.LEVEL_4_VIDEO, 0L),
}
