/*
 * Holds a play mode and two on/off flags for animation and track, with companion factories for
 * fixed combinations. The constructor never cross-checks the mode against the flags, so they can
 * disagree: disabled() pairs TRACK_ONLY with both flags false. Code that needs to know what
 * actually plays should read the flags as well as the mode.
 */
package gift.config

/**
 * 礼物管理器配置。
 * 控制动画和音轨的启用状态。
 *
 * @property playMode 播放模式：动画、音轨或同时
 * @property enableAnimation 是否启用动画功能
 * @property enableTrack 是否启用音轨功能
 */
data class GiftManagerConfig(
    val playMode: PlayMode = PlayMode.BOTH,
    val enableAnimation: Boolean = true,
    val enableTrack: Boolean = true
) {
    // The names GiftManager reads.
    val playModeValue: PlayMode get() = playMode
    /**
     * Each alias just returns its constructor property, so a copy() with new values is seen
     * through it too.
     */
    val isEnableAnimation: Boolean get() = enableAnimation
    val isEnableTrack: Boolean get() = enableTrack

    companion object {
        /**
         * 仅动画模式。
         */
        fun animationOnly(): GiftManagerConfig = GiftManagerConfig(
            playMode = PlayMode.ANIMATION_ONLY,
            enableAnimation = true,
            enableTrack = false
        )

        /**
         * 仅音轨模式。
         */
        fun trackOnly(): GiftManagerConfig = GiftManagerConfig(
            playMode = PlayMode.TRACK_ONLY,
            enableAnimation = false,
            enableTrack = true
        )

        /**
         * 音轨模式，但动画与音轨均不启用。
         */
        fun disabled(): GiftManagerConfig = GiftManagerConfig(
            playMode = PlayMode.TRACK_ONLY,
            enableAnimation = false,
            enableTrack = false
        )

        /**
         * 同时播放模式（默认）。
         */
        fun both(): GiftManagerConfig = GiftManagerConfig(
            playMode = PlayMode.BOTH,
            enableAnimation = true,
            enableTrack = true
        )

        /** The default config, both(). */
        fun default(): GiftManagerConfig = both()

        /**
         * Same as default(): each call builds a new both() instance, equal to the others by
         * data-class equality.
         */
        fun defaultConfig(): GiftManagerConfig = both()
    }
}
