/*
 * Maps each play mode to a fixed integer code and back.
 */
package com.normevex.vocoo.ui.chatroom

enum class PlayMode(val code: Int) {
    JOY_PLAY(1),
    BAI_SHUN(2),
    YOMI(3)
    ;

    //辅助方便获取

    companion object {
        private val nameMap by lazy { entries.associate { it.code to it.name } }

        fun fromCode(code: Int): PlayMode? =
            entries.find { it.code == code }

        /**
         * Codes matching no entry, such as 0, give "UNKNOWN", whereas fromCode gives null.
         */
        fun nameOf(code: Int): String =
            nameMap[code] ?: "UNKNOWN"
    }
}
