/*
 * Shows the chat-room music feature either as a small draggable floating icon or as an expanded
 * control panel, one at a time. Room music state, mic status and admin removal come in through
 * observeState and reach applyPlayState. applyPlayState shows something only when music is set and
 * the user holds the music console permission, then syncs the panel and the flag animation. User
 * gestures go out through bindViews: taps and panel actions call view-model playback methods, and
 * touch handlers move the icon in both axes or the panel vertically, inside the parent's padded
 * area. controlShown and animating are shared between the state path and the show and fade
 * animations.
 */
package com.normevex.vocoo.ui.chatroom.musicManage

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.ChatRoomMusicListActivity
import com.normevex.vocoo.ui.chatroom.view.MusicControlView
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.chatroom.RoomMusicPlayState
import com.normevex.vocoo.zim.MediaPlayerManager
import com.opensource.svgaplayer.SVGAImageView
import common.utils.LogHelper
import common.utils.ToastUtils
import permission.Permissions
import kotlin.math.abs

/**
 * 音乐功能
 */
class MusicFloatController(
    private val activity: BaseActivity,
    private val musicFloatView: View,
    private val musicFlagView: SVGAImageView,
    private val musicControlView: MusicControlView,
    private val chatRoomViewModel: ChatRoomViewModel,
) {
    /**
     * Allowed x and y range for the floating icon in parent coordinates, built by
     * createFloatBounds; each max is raised to its min when the view does not fit, so coerceIn
     * never receives an empty range.
     */
    private data class DragBounds(
        val minX: Float,
        val maxX: Float,
        val minY: Float,
        val maxY: Float,
    )

    /**
     * Raw screen position of ACTION_DOWN and the icon's position at that moment; each ACTION_MOVE
     * adds the raw delta to the start position instead of accumulating small steps.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var floatStartX = 0f
    private var floatStartY = 0f
    /**
     * Set once movement passes touchSlop; on release it decides between snapping to an edge and
     * treating the gesture as a tap.
     */
    private var floatDragging = false

    /**
     * Platform touch slop in pixels; movement within it still counts as a tap.
     */
    private val touchSlop by lazy { ViewConfiguration.get(activity).scaledTouchSlop }
    /**
     * 7dp in pixels, the gap kept between both views and the parent's padded edges; at density 3
     * it is 21px.
     */
    private val edgePadding by lazy { activity.resources.displayMetrics.density * 7 }
    /**
     * Start scale for showControl and end scale for fadeOutControl.
     */
    private val hiddenScale = 0.7f
    private val animationDuration = 180L

    /**
     * Whether the panel (true) or the icon should be visible while music is available; it is
     * cleared whenever music becomes unavailable.
     */
    private var controlShown = false
    /**
     * True while a show or fade animation runs; both methods return early on it, so repeated taps
     * cannot restart a running transition.
     */
    private var animating = false

    /**
     * Vertical drag state for the panel, kept as translationY so its layout position never
     * changes.
     */
    private var controlTouchDownY = 0f
    private var controlStartTranslationY = 0f
    private var controlDragging = false
    /**
     * Last reported mic status, so the music pauses only on a true to false change and not on a
     * repeated false.
     */
    private var onMic = false
    /**
     * Pauses and stops the flag animation but leaves the visibility of both views as it is.
     */
    fun pauseAndHideFloat() {
        chatRoomViewModel.pauseMusic()
        musicFlagView.stopAnimation()
    }
    /**
     * Hides both views and resets controlShown, so the next applyPlayState with music brings back
     * the icon rather than the panel.
     */
    fun hideFloat() {
        chatRoomViewModel.pauseMusic()
        musicFlagView.stopAnimation()
        musicFloatView.visibility = View.GONE
        musicControlView.visibility = View.GONE
        controlShown = false
    }
    // 销毁音乐播放并隐藏音乐图标
    fun stopAndHide() {
        chatRoomViewModel.pauseMusic()
        // Unlike hideFloat, this also passes null music to the room play state.
        chatRoomViewModel.updateRoomMusicPlayState(null,false)
        controlShown = false
        musicControlView.visibility = View.GONE
        musicFloatView.visibility = View.GONE
        musicFlagView.stopAnimation()
    }

    fun refreshPlayState() {
        applyPlayState(chatRoomViewModel.getRoomMusicPlayState())
    }

    /**
     * controlShown is reset before the visibility flags are computed. Example: music set,
     * permission held, controlShown false gives a visible icon, a hidden panel and a posted icon
     * clamp. A null state or missing permission hides both and stops the animation.
     */
    fun applyPlayState(state: RoomMusicPlayState?) {
        val musicPermissions = chatRoomViewModel.getPermissionManager()?.has(Permissions.ROOM_CONSOLE_MUSIC) == true
        LogHelper.log("MusicManage", "State:${MediaPlayerManager.getInstance().isPlaying()}, musicPermissions:$musicPermissions ," +
                "music is null ${state?.music == null}")
        val hasMusic = state?.music != null && musicPermissions
        if (!hasMusic) {
            controlShown = false
        }
        musicFloatView.isVisible = hasMusic && !controlShown
        musicControlView.isVisible = hasMusic && controlShown
        // Runs even when nothing is shown, so the panel already holds the current name, play state
        // and volume when it opens.
        updateControlState(state)
        if (!hasMusic) {
            musicFlagView.stopAnimation()
            return
        }
        if (!controlShown) {
            // Posted so the clamp runs after layout; clampFloatView returns early while sizes are
            // still zero.
            musicFloatView.post { clampFloatView() }
        } else {
            musicControlView.post { clampControlTranslation() }
        }

        // The flag animation follows the media player itself, not state.isPlaying.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            musicFlagView.startAnimation()
        }else {
            musicFlagView.stopAnimation()
        }
    }

    /**
     * A list of exactly one song is restarted. Any other case, including a null cached list, asks
     * for publishing and then plays the next song. Errors with a message are shown as a toast.
     */
    private fun playNextOrRestart() {
        val musicList = chatRoomViewModel.getCachedMusicList()?.music_list
        if (musicList != null && musicList.size == 1) {
            restartMusic()
        } else {
            chatRoomViewModel.startPublishingMediaPlay(object : ChatRoomViewModel.OnPlayMusicRequestCallback{
                override fun onSuccess() {
                    chatRoomViewModel.playNextMusic()
                }
                override fun onError(msg: String?) {
                    msg?.let { ToastUtils.showToastMessage(msg) }
                }

                override fun onLoading() {}
            })
        }
    }

    /**
     * After publishing is granted, seeks to 0, resumes only if paused, then marks the current
     * music as playing.
     */
    private fun restartMusic() {
        chatRoomViewModel.startPublishingMediaPlay(object : ChatRoomViewModel.OnPlayMusicRequestCallback{
            override fun onSuccess() {
                chatRoomViewModel.seekTo(0)
                if (!chatRoomViewModel.isMusicPlaying) {
                    chatRoomViewModel.resumeMusic()
                }
                chatRoomViewModel.updateRoomMusicPlayState(chatRoomViewModel.getCurrentMusic(), true)
            }

            override fun onError(msg: String?) {
                msg?.let { ToastUtils.showToastMessage(msg) }
            }

            override fun onLoading() {}
        })
    }

    /**
     * Resumes only after the publishing request succeeds; a failure shows a toast and the music
     * stays paused.
     */
    private fun resumeMusicRequest() {
        chatRoomViewModel.startPublishingMediaPlay(object : ChatRoomViewModel.OnPlayMusicRequestCallback{
            override fun onSuccess() {
                chatRoomViewModel.resumeMusic()
            }

            override fun onError(msg: String?) {
                msg?.let { ToastUtils.showToastMessage(msg) }
            }

            override fun onLoading() {}
        })
    }

    /**
     * The narrow action collapses the panel back to the icon with animation, while onClose hides
     * both and pauses.
     */
    private fun onControlClose() {
        fadeOutControl()
    }

    private fun onControlNext() {
        playNextOrRestart()
    }

    private fun onControlResume() {
        resumeMusicRequest()
    }

    /**
     * Needs the user's own mic and that it is not muted. With no mic it shows the not-on-mic
     * toast, with a muted mic the muted toast, and only otherwise opens the music list.
     */
    fun openMusicList() {
        chatRoomViewModel.getMicByMySelf()?.let { mic ->
            if (mic.isMuted) {
                ToastUtils.showToastResId(AppResources.Strings.musicMicMutedTip)
                return
            }
            ChatRoomMusicListActivity.start(activity)
        } ?: run {
            ToastUtils.showToastResId(AppResources.Strings.musicNotOnMicTip)
        }
    }

    /**
     * y is clamped at once, and x is animated to the nearer side by the view's centre. Example:
     * parent width 1080, x 400, width 120 gives centre 460 < 540, so the icon slides to minX.
     */
    private fun snapFloatToEdge(parent: View, view: View) {
        val bounds = createFloatBounds(parent, view)
        val currentY = view.y.coerceIn(bounds.minY, bounds.maxY)
        view.y = currentY
        val centerX = view.x + view.width / 2f
        val targetX = if (centerX < parent.width / 2f) bounds.minX else bounds.maxX
        view.animate().x(targetX).setDuration(animationDuration).start()
    }

    /**
     * Example: parent 1080 wide with no padding, icon 120 and edgePadding 21 give minX 21 and maxX
     * 939.
     */
    private fun createFloatBounds(parent: View, target: View): DragBounds {
        val left = parent.paddingLeft + edgePadding
        val right = (parent.width - parent.paddingRight - target.width - edgePadding)
            .coerceAtLeast(left)
        val top = parent.paddingTop + edgePadding
        val bottom = (parent.height - parent.paddingBottom - target.height - edgePadding)
            .coerceAtLeast(top)
        return DragBounds(left, right, top, bottom)
    }

    /**
     * Returns a translationY range, since the panel's layout top stays fixed. Example: top 800,
     * height 300, parent height 2000, no padding and edge 21 give a minimum of -779 and a maximum
     * of 879.
     */
    private fun computeControlBounds(parent: View): Pair<Float, Float> {
        val absoluteTop = musicControlView.top.toFloat()
        val minDelta = parent.paddingTop + edgePadding - absoluteTop
        val maxDelta = (parent.height - parent.paddingBottom - edgePadding - (absoluteTop + musicControlView.height))
            .coerceAtLeast(minDelta)
        return minDelta to maxDelta
    }

    /**
     * Skipped when the view is detached or not laid out, since zero sizes would give degenerate
     * bounds.
     */
    private fun clampFloatView() {
        val parent = musicFloatView.parent as? View ?: return
        if (parent.width <= 0 || parent.height <= 0 || musicFloatView.width <= 0 || musicFloatView.height <= 0) return
        val bounds = createFloatBounds(parent, musicFloatView)
        musicFloatView.x = musicFloatView.x.coerceIn(bounds.minX, bounds.maxX)
        musicFloatView.y = musicFloatView.y.coerceIn(bounds.minY, bounds.maxY)
    }

    private fun clampControlTranslation() {
        val parent = musicControlView.parent as? View ?: return
        if (parent.height <= 0 || musicControlView.height <= 0) return
        val (minDelta, maxDelta) = computeControlBounds(parent)
        musicControlView.translationY = musicControlView.translationY.coerceIn(minDelta, maxDelta)
    }

    /**
     * Clears only the listeners set by bindViews; visibility and the lifecycle-bound observers are
     * left alone.
     */
    fun unbindViews() {
        musicFlagView.stopAnimation()
        musicFloatView.setOnClickListener(null)
        musicFloatView.setOnTouchListener(null)
        musicControlView.setActionListener(null)
        musicControlView.onDragTouchListener = null
    }

    /**
     * Applies the current snapshot at once, then follows updates. The optional callback runs after
     * an admin-removal event has hidden the views.
     */
    fun observeState(lifecycleOwner: LifecycleOwner, function: (() -> Unit)? = null) {
        refreshPlayState()
        chatRoomViewModel.getRoomMusicPlayStateLiveData().observe(lifecycleOwner) { state ->
            applyPlayState(state)
        }
        chatRoomViewModel.getUserRemoveAdminLiveData().observe(lifecycleOwner) { user: ResponseRoomUser? ->
            if (user != null) {
                this.hideFloat()
                function?.invoke()
            }
        }
        chatRoomViewModel.getMySelfOnMicLiveData().observe(lifecycleOwner){ mic->
            if (!mic && mic != onMic) {
                pauseAndHideFloat()
            }
            onMic = mic
        }
    }

    /**
     * The touch listener consumes every event, so the debounced click fires only through
     * performClick in handleFloatDrag.
     */
    fun bindViews() {
        musicFloatView.setDebouncedClickListener {
            showControl()
        }
        musicFloatView.setOnTouchListener { view, event ->
            handleFloatDrag(view, event)
        }
        musicFloatView.post { clampFloatView() }

        musicControlView.setActionListener(object : MusicControlView.MusicControlListener {
            override fun onClose() {
                hideFloat()
            }

            override fun onPlayPause() {
                if (chatRoomViewModel.isMusicPlaying) {
                    chatRoomViewModel.pauseMusic()
                } else {
                    onControlResume()
                }
            }

            override fun onNext() = onControlNext()

            override fun onDetails() {
                openMusicList()
            }

            override fun onSeekTo(progress: Int) {
                // The slider's progress is applied as music volume, matching setVolumeProgress in
                // updateControlState.
                chatRoomViewModel.setMusicVolume(progress)
            }

            override fun onNarrow() {
                onControlClose()
            }
        })
        musicControlView.onDragTouchListener = { view, event ->
            handleControlDrag(view, event)
        }
    }

    /**
     * Returns true for DOWN, MOVE, UP and CANCEL so that the rest of the gesture keeps arriving.
     */
    private fun handleFloatDrag(target: View, event: MotionEvent): Boolean {
        val parent = target.parent as? View ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.rawX
                touchDownY = event.rawY
                floatStartX = target.x
                floatStartY = target.y
                floatDragging = false
                // Stops a running edge snap, so grabbing the icon mid-slide starts from where it
                // is now.
                target.animate().cancel()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.rawX - touchDownX
                val deltaY = event.rawY - touchDownY
                // Once set, dragging stays on until the next DOWN. Example: with a slop of 24px, a
                // 10px move is still a tap.
                if (!floatDragging && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                    floatDragging = true
                }
                if (floatDragging) {
                    // Bounds are recomputed on each move, so parent or icon size changes are
                    // respected.
                    val bounds = createFloatBounds(parent, target)
                    target.x = (floatStartX + deltaX).coerceIn(bounds.minX, bounds.maxX)
                    target.y = (floatStartY + deltaY).coerceIn(bounds.minY, bounds.maxY)
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (floatDragging) {
                    snapFloatToEdge(parent, target)
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    target.performClick()
                }
                return true
            }
        }
        return false
    }

    /**
     * The icon hides at once and the panel grows from 0.7 scale and zero alpha to full over 180ms.
     * The clamp is posted because the panel was GONE and has no measured size yet.
     */
    private fun showControl() {
        if (animating) return
        controlShown = true
        musicFloatView.visibility = View.GONE
        musicControlView.visibility = View.VISIBLE
        musicControlView.animate().cancel()
        musicControlView.alpha = 0f
        musicControlView.scaleX = hiddenScale
        musicControlView.scaleY = hiddenScale
        animating = true
        musicControlView.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(animationDuration)
            .withEndAction {
                animating = false
            }
            .start()
        updateControlState(chatRoomViewModel.getRoomMusicPlayState())
        musicControlView.post { clampControlTranslation() }
    }

    /**
     * The name prefers the view model's current music over the state's. The button shows playing
     * only when the state and the view model both say so.
     */
    private fun updateControlState(state: RoomMusicPlayState?) {
        val music = chatRoomViewModel.getCurrentMusic() ?: state?.music
        musicControlView.setMusicName(music?.music_name)
        val isPlaying = (state?.isPlaying == true) && chatRoomViewModel.isMusicPlaying
        musicControlView.setPlayState(isPlaying)
        musicControlView.setVolumeProgress(chatRoomViewModel.getMusicVolume())
    }

    /**
     * controlShown turns false immediately, but the icon returns only in the end action. Scale and
     * alpha are reset there so the next showControl starts from known values.
     */
    private fun fadeOutControl() {
        if (animating) return
        controlShown = false
        animating = true
        musicControlView.animate().cancel()
        musicControlView.animate()
            .alpha(0f)
            .scaleX(hiddenScale)
            .scaleY(hiddenScale)
            .setDuration(animationDuration)
            .withEndAction {
                musicControlView.visibility = View.GONE
                musicControlView.alpha = 1f
                musicControlView.scaleX = 1f
                musicControlView.scaleY = 1f
                musicFloatView.visibility = View.VISIBLE
                musicFloatView.post { clampFloatView() }
                animating = false
            }
            .start()
    }

    /**
     * Vertical only; geometry comes from musicControlView, and target is used only for the click.
     */
    private fun handleControlDrag(target: View, event: MotionEvent): Boolean {
        val parent = musicControlView.parent as? View ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                controlTouchDownY = event.rawY
                controlStartTranslationY = musicControlView.translationY
                controlDragging = false
                // A running show or fade is not cancelled, because a cancelled
                // ViewPropertyAnimator skips withEndAction and animating would stay true.
                if (!animating) musicControlView.animate().cancel()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.rawY - controlTouchDownY
                if (!controlDragging && abs(deltaY) > touchSlop) {
                    controlDragging = true
                }
                if (controlDragging) {
                    val (minDelta, maxDelta) = computeControlBounds(parent)
                    val newTransition = (controlStartTranslationY + deltaY)
                        .coerceIn(minDelta, maxDelta)
                    musicControlView.translationY = newTransition
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (controlDragging) {
                    // The panel does not snap to an edge; it only gets clamped once more on
                    // release.
                    clampControlTranslation()
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    target.performClick()
                }
                return true
            }
        }
        return false
    }
}
