/*
 * Routes each incoming gift to one of three playback managers: a full-screen animation manager, a
 * track slider, or a lucky-gift track. Instances are handed out per scope through getScoped, so
 * separate screens can play independently. A caller must run initialize (and initLuckTrack for
 * lucky gifts) to attach containers before play does anything, since every manager reference
 * starts null and is only reached through safe calls. The route for each gift comes from a
 * replaceable resolver, and release tears the managers down and nulls them so later calls are
 * no-ops until initialization runs again.
 */
package com.normevex.vocoo.manager.gift

import android.content.Context
import android.view.ViewGroup
import base.widget.text.CustomTextView
import com.normevex.vocoo.manager.gift.player.GiftPlayerCallback
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import common.utils.LogHelper
import gift.config.GiftManagerConfig

/**
 * GiftManager - facade for gift playback orchestration
 * 
 * - GiftAnimManager: full-screen animation
 * - GiftTrackManager: track slider
 * - GiftTrackLuckManager: lucky gift track
 * - Handles mode switching, display lifecycle, and playback dispatch
 */
class GiftManager private constructor(context: Context, private val scope: String? = null) {

    /**
     * Each stays null until a container is attached; a branch skipped in initialize leaves
     * whatever an earlier call assigned in place.
     */
    private var animManager: GiftAnimManager? = null
    private var trackManager: GiftTrackManager? = null
    private var luckTrackManager: GiftTrackLuckManager? = null

    private val appContext: Context = context.applicationContext

    /**
     * The default sends every gift down the NORMAL route; setModeResolver replaces it, for example
     * to divert lucky gifts to LUCK.
     */
    private var modeResolver: (GiftAnimModel) -> PlayRoute = { defaultMode(it) }

    /**
     * Replaced by initialize and switchPlayMode; outside callers can read it but not assign it.
     */
    var config: GiftManagerConfig = GiftManagerConfig.default()
        private set

    fun initialize(
        animContainer: ViewGroup?,
        trackContainer: ViewGroup?,
        testTaskView: CustomTextView?,
        config: GiftManagerConfig = GiftManagerConfig.default()
    ) {
        // Stored before the managers are built, so the enable flags checked below and later in
        // play come from this config.
        this.config = config
        LogHelper.debug(TAG, "🔄 Initialize GiftManager, scope=$scope, playMode=${config.playModeValue}, animContainer=${animContainer?.hashCode()}, oldAnimManager=${animManager != null}")

        if (config.isEnableAnimation && animContainer != null) {
            // Use scoped GiftAnimManager instance
            animManager = GiftAnimManager.getInstance(appContext, scope)
            // The container is attached only when animation is enabled and a container exists; a
            // null container leaves the manager unset.
            animManager?.initGiftContainer(animContainer, testTaskView)
            LogHelper.debug(TAG, "Full-screen animation manager initialized with scope=$scope")
        } else {
            LogHelper.debug(TAG, "Full-screen animation manager disabled")
        }

        if (config.isEnableTrack && trackContainer != null) {
            // Use scoped GiftTrackManager instance
            trackManager = GiftTrackManager.forKey(appContext, scope)
            trackManager?.attachContainer(trackContainer)
            LogHelper.debug(TAG, "Track manager initialized with scope=$scope")
        } else {
            LogHelper.debug(TAG, "Track manager disabled")
        }
    }

    /**
     * Kept apart from initialize, so a screen without a lucky track simply never calls this; a
     * null container keeps any earlier luck manager.
     */
    fun initLuckTrack(container: ViewGroup?) {
        if (container == null) {
            LogHelper.debug(TAG, "Luck track manager not initialized (container is null)")
            return
        }
        luckTrackManager = GiftTrackLuckManager.getInstanceForKey(appContext, scope)
        luckTrackManager?.attachContainer(container)
        LogHelper.debug(TAG, "Luck track manager initialized with scope=$scope")
    }

    /**
     * Both the config flag and an attached manager are required.
     */
    fun isAnimReady(): Boolean = config.isEnableAnimation && animManager != null

    fun isTrackReady(): Boolean = config.isEnableTrack && trackManager != null

    fun play(gift: GiftAnimModel) {
        val giftId = gift.giftPlayInfo.gid
        val playInfo = gift.giftPlayInfo

        // A gift without an effects URL is dropped before routing, so neither the animation nor
        // the track sees it.
        if (playInfo.effectsUrl == null) {
            LogHelper.warn(TAG, "Gift payload is empty")
            return
        }

        LogHelper.debug(TAG, "Play gift: giftId=$giftId, mode=${config.playModeValue}")
        val route = modeResolver(gift)
        when (route) {
            PlayRoute.NORMAL -> {
                // 未注册路径场景且礼物特效关闭 => 不播放全屏动画
                val giftAnimationEnabled = config.isEnableAnimation
                // The == true comparison turns a missing manager into false.
                val pathEnabled = animManager?.isPathEnabled() == true
                // Full-screen playback is skipped only when both checks fail; with animation off
                // but a path enabled, the gift is still enqueued with giftAnimationEnabled =
                // false.
                if (!giftAnimationEnabled && !pathEnabled) {
                    LogHelper.info(
                        "GiftPathFlow", "礼物【${giftId}】--> 不播放(原因: 未注册路径场景且特效关闭)")
                } else {
                    animManager?.enqueueGiftWithPlay(gift, giftAnimationEnabled)
                }
                // The track slider shows NORMAL gifts independently of whether the full-screen
                // animation was enqueued.
                if (config.isEnableTrack) {
                    trackManager?.showGift(gift)
                }
            }
            PlayRoute.LUCK -> {
                // LUCK gifts never reach the full-screen animation; with the track disabled
                // nothing is shown at all.
                if (config.isEnableTrack) {
                    if (luckTrackManager == null) {
                        LogHelper.debug(TAG, "Luck track manager not initialized; skip lucky track")
                        return
                    }
                    luckTrackManager?.showGift(gift)
                }
            }
        }
    }

    /**
     * Unlike play, this skips the resolver and the isEnableTrack flag, and returns false so the
     * caller can tell when the gift was not shown.
     */
    fun playLuck(gift: GiftAnimModel): Boolean {
        val giftId = gift.giftPlayInfo.gid
        val playInfo = gift.giftPlayInfo

        if (playInfo.effectsUrl == null) {
            LogHelper.info("GiftLuckTrack", "礼物【${giftId}】--> 不播放(原因: payload_empty)")
            return false
        }

        if (luckTrackManager == null) {
            LogHelper.info("GiftLuckTrack", "礼物【${giftId}】--> 不播放(原因: luck_track_manager_null)")
            return false
        }

        luckTrackManager?.showGift(gift)
        return true
    }

    fun release() {
        LogHelper.debug(TAG, "Release GiftManager resources")
        // The display listener is detached before the managers are cleared and released.
        animManager?.setDisplayListener(null)
        trackManager?.clear()
        luckTrackManager?.release()
        animManager?.release()
        animManager = null
        trackManager = null
        luckTrackManager = null
    }

    fun setPlayerCallback(callback: GiftPlayerCallback?) {
        // Only reaches the animation manager; a callback set before initialize is lost.
        animManager?.setPlayerCallback(callback)
    }

    fun switchPlayMode(config: GiftManagerConfig) {
        // Only the config is swapped, so a mode that enables a manager never created by initialize
        // still finds that reference null.
        this.config = config
        LogHelper.debug(TAG, "Switch play mode to ${config.playModeValue}")

    }

    fun setListener(listener: GiftAnimCallback?) {
        animManager?.setDisplayListener(listener)
    }

    fun setModeResolver(resolver: (GiftAnimModel) -> PlayRoute) {
        this.modeResolver = resolver
    }

    fun setAnimEnabled(enabled: Boolean) {
        // Enabling animation unmutes the manager, and disabling it mutes it.
        animManager?.setMuted(!enabled)
    }

    enum class PlayRoute {
        NORMAL,
        LUCK
    }

    companion object {
        private const val TAG = "GiftManager"

        /**
         * Shared instance for a null scope, built once under double-checked locking.
         */
        @Volatile
        private var INSTANCE: GiftManager? = null

        // Scope-based instances for independent gift playback
        private val scopedInstances = mutableMapOf<String, GiftManager>()

        /**
         * Ignores the gift and always answers NORMAL.
         */
        private fun defaultMode(gift: GiftAnimModel): PlayRoute = PlayRoute.NORMAL

        /**
         * Get GiftManager instance for a specific scope.
         * Different scopes get independent instances for concurrent playback.
         *
         * @param context Application context
         * @param scope Scope identifier; null for the global shared instance
         */
        @JvmStatic
        @JvmOverloads
        fun getScoped(context: Context, scope: String? = null): GiftManager {
            // The first call for a scope fixes its context; later calls with the same scope return
            // that same object whatever context they pass.
            if (scope != null) {
                return synchronized(scopedInstances) {
                    scopedInstances.getOrPut(scope) {
                        LogHelper.debug(TAG, "📦 Creating scoped GiftManager instance for scope: $scope")
                        GiftManager(context.applicationContext, scope)
                    }
                }
            } else {
                // Null scope: use global instance
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: GiftManager(
                        context.applicationContext,
                        null
                    ).also {
                        INSTANCE = it
                        LogHelper.debug(TAG, "🌍 Using global GiftManager instance (no scope)")
                    }
                }
            }
        }

        /**
         * Release a scoped GiftManager instance
         */
        @JvmStatic
        fun releaseScope(scope: String) {
            synchronized(scopedInstances) {
                // Only the map entry is dropped; the instance's own release is a separate call,
                // and the global null-scope instance is never touched here.
                val instance = scopedInstances.remove(scope)
                if (instance != null) {
                    LogHelper.debug(TAG, "📦 Released scoped GiftManager instance for scope: $scope")
                }
            }
        }
    }

}
