/*
 * A custom view that draws one chat-room microphone seat: an empty or locked seat shows a seat
 * number and status background, and an occupied seat shows avatar, nickname, role flag, mute icon
 * and score badge. setMic is the entry point: it branches to showEmptySeat or showOccupiedSeat,
 * then applies the mute icon and score bar. Both branches go through resetSeatState, which stops
 * the speaking animation, clears the GIF and hides the prop emoji. The speaking indicator relies
 * on callers calling setSpeaking(true) again and again; each call re-arms a 700 ms stop runnable,
 * and only that timeout hides it. The background URLs from setImageUrls, the speaking flag and the
 * pending runnable are state shared between these paths, and reset and onDetachedFromWindow
 * release the sound view, the GIF and Glide loads.
 */
package com.normevex.vocoo.widget.business

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewChatRoomMicSeatBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatCountLocalized
import com.normevex.vocoo.ktx.setViewSize
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.chatroom.micManage.MicSeatsManage
import common.utils.LogHelper
import java.lang.ref.WeakReference

class ChatRoomMicSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ChatRoomMicSeatView"

        /**
         * 说话状态超时时长（毫秒）
         * 如果在此时间内没有收到新的音量事件，则自动停止显示
         */
        const val SPEAKING_TIMEOUT_MS = 700L
    }

    /**
     * Inflated with attachToParent set to true, so the layout's children become children of this
     * FrameLayout as soon as the view is constructed.
     */
    private val binding = ViewChatRoomMicSeatBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created on first use. resetSeatState and onDetachedFromWindow call clear() on it, so it is
     * usually built even if no emoji is ever shown.
     */
    private val gifController: GifController by lazy {
        GifController(context, WeakReference(binding.emoji), this)
    }

    private val logTag = TAG
    /**
     * True from the moment startSpeaking calls play() until stopSpeaking runs. It stops repeated
     * volume events from restarting playback that is already running.
     */
    private var speaking = false

    // 图片URL：正常状态
    private var normalImageUrl: String? = null

    // 图片URL：说话状态
    private var speakingImageUrl: String? = null

    // 说话时长控制Runnable，用于在超时后自动停止说话动画
    private val stopSpeakingRunnable = Runnable {
        // Posted only by startSpeaking, through the view's own handler, so it runs on the UI
        // thread once the timeout passes without a newer event.
        stopSpeaking()
    }

    /**
     * 设置麦位信息：统一入口
     * - 占用时：显示基础信息（头像/昵称）
     * - 空置/锁座时：显示麦位号与锁座状态图片
     */
    fun setMic(mic: ResponseRoomMic?) {
        // A null mic is ignored, and the seat keeps whatever it showed before.
        if (mic == null) return
        if (!mic.hasUser()) {
            // The locked flag is passed on as the "speaking" choice, which picks the speaking URL
            // or the locked icon for the background.
            showEmptySeat(mic.position, mic.isLocked())
        } else {
            showOccupiedSeat(mic)
        }
        // The mute icon is applied whether or not the seat has a user.
        binding.ivMicrophoneStatus.visibility =
            if (mic.isMuted()) View.VISIBLE
            else View.GONE
        // A negative score hides the score bar: -1 hides it, while 0 shows it with the lowest tier
        // background.
        setScore(mic.score, mic.score>=0)
    }

    /**
     * 空麦位：显示麦位号/锁座状态，重置说话状态与积分栏
     */
    private fun showEmptySeat(position: Int, locked: Boolean) {
        binding.tvMicNum.visibility = View.VISIBLE
        // Positions are zero-based, so position 0 is shown as "1".
        binding.tvMicNum.text = (position + 1).toString()
        binding.llUserInfo.visibility = View.GONE
        binding.avatar.visibility = View.INVISIBLE
        updateAvatarImage(isSpeaking = locked)  // 锁座显示说话状态图片
        binding.llScoreValue.visibility = View.GONE
        // This also stops the speaking animation, so a seat that empties while its user is talking
        // hides the indicator at once.
        resetSeatState(isOccupied = false, info = null)
        binding.propEmojiResult.hide()
    }

    /**
     * 占用麦位：填充头像/昵称，设置身份标识，重置说话状态
     */
    private fun showOccupiedSeat(mic: ResponseRoomMic) {
        // If any nested info level is missing, the method returns before changing any view. setMic
        // still applies the mute icon and score afterwards.
        val userInfo = mic.user_info ?: return
        val detailInfo = userInfo.user_info ?: return
        val basicInfo = detailInfo.user_base_info ?: return

        // 重置麦位背景
        Glide.with(binding.avatarBg).clear(binding.avatarBg)
        binding.avatarBg.setImageDrawable(null)
        binding.avatarBg.setBackgroundResource(AppResources.DrawableRes.micSeatBackground)
        binding.avatarBg.isVisible = true
        binding.ivMicStatus.isVisible = false
        // 隐藏空麦位信息
        binding.tvMicNum.isVisible = false
        // 显示用户信息
        binding.llUserInfo.isVisible = true
        val avatarInfo = mic.user_info?.user_info
        if (avatarInfo != null) {
            // 加载头像
            binding.avatar.isVisible = true

            binding.avatar.bindAvatar(avatarInfo)

            // 保证 LayoutChange 只执行一次
            binding.avatar.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    // Posting delays the resize until the current layout pass has finished,
                    // instead of changing layout params while it is still running.
                    binding.sound.post {
                        updateAvatarSize(mic)
                    }
                }
            })
        } else {
            // 隐藏头像的回调仅被创建，未被执行
            val hideAvatar = { binding.avatar.visibility = View.INVISIBLE }
        }

        // 设置昵称
        binding.tvUserNick.setNickname(mic.user_info.user_info)

        // 设置房主/管理员标识
        if (mic.userIsOwner() || mic.userIsAdmin()) {
            binding.ivRoleFlag.isVisible = true
            if (mic.userIsOwner()) {
                binding.ivRoleFlag.setImageResource(AppResources.DrawableRes.ownerRoleFlag)
            }
            if (mic.userIsAdmin()) {
                binding.ivRoleFlag.setImageResource(AppResources.DrawableRes.adminRoleFlag)
            }
        } else {
            binding.ivRoleFlag.isVisible = false
        }
        // Rebinding an occupied seat also stops a running speaking animation; the next
        // setSpeaking(true) shows it again.
        resetSeatState(true, basicInfo)
    }

    val textDefaultSize = 10f
    val textBigSize	= 14f

    /**
     * Sizes the seat container by its position: 0 gets 82 dp, 1–2 get 68 dp, 3–4 get 70 dp, and 5
     * gets 96 dp with the larger text size.
     */
    fun applyPositionLayout(position: Int, totalMicCount: Int, avatarSize:Int) {
        when(position) {
            0 -> {
                binding.tvMicNum.setTextSize(textDefaultSize)
                binding.tvUserNick.setTextSize(textDefaultSize)
                binding.contentMic.setViewSize(size = dpToPxApp(82))
            }
            1,2 -> {
                binding.tvMicNum.setTextSize(textDefaultSize)
                binding.tvUserNick.setTextSize(textDefaultSize)
                binding.contentMic.setViewSize(size = dpToPxApp(68))
            }
            3, 4 -> {
                binding.contentMic.setViewSize(size = dpToPxApp(70))
                binding.tvMicNum.setTextSize(textDefaultSize)
                binding.tvUserNick.setTextSize(textDefaultSize)
            }
            5 -> {
                binding.contentMic.setViewSize(size = dpToPxApp(96))
                binding.tvMicNum.setTextSize(textBigSize)
                binding.tvUserNick.setTextSize(textBigSize)
            }
            else -> {
                binding.tvMicNum.setTextSize(textDefaultSize)
                binding.tvUserNick.setTextSize(textDefaultSize)
                // Positions from 6 up depend on the seat count: with 20 mics they get 70 dp, and
                // with 10 mics they get 82 dp.
                if(totalMicCount > 15) {
                    binding.contentMic.setViewSize(size = dpToPxApp(70))
                } else {
                    binding.contentMic.setViewSize(size = dpToPxApp(82))
                }
            }
        }
        // 强制重新布局
        binding.avatar.requestLayout()
        binding.avatar.invalidate()
    }

    /**
     * 视图从窗口分离时，释放资源并移除回调
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelSpeakingTimer removes the runnable again and also calls stopSpeaking, so the
        // indicator is hidden and the flag is cleared before the sound view is released.
        removeCallbacks(stopSpeakingRunnable)
        cancelSpeakingTimer()
        speaking = false
        binding.sound.stopAndRelease()
        gifController.clear()
        binding.propEmojiResult.hide()
    }

    /**
     * 计算当前麦位视图相对于其他视图的矩形区域
     * 可用于判断拖动位置是否在麦位区域内
     * @param target 参考坐标系的其他视图
     * @return 相对坐标的矩形区域，如果任一视图未附加到窗口或麦位尺寸为0则返回null
     */
    fun getRelativeBounds(target: View): RectF? {
        // Screen locations are not meaningful for a detached view, so null is returned in that
        // case.
        if (!isAttachedToWindow || !target.isAttachedToWindow) return null
        if (binding.avatarOccupancy.width <= 0 || binding.avatarOccupancy.height <= 0) return null

        val selfLocation = IntArray(2)
        val targetLocation = IntArray(2)

        binding.avatarOccupancy.getLocationOnScreen(selfLocation)
        target.getLocationOnScreen(targetLocation)

        // Example: if the seat is at screen position (300, 500) and the target is at (0, 200), the
        // rectangle starts at (300, 300) and extends by the seat's width and height.
        val relativeLeft = (selfLocation[0] - targetLocation[0]).toFloat()
        val relativeTop = (selfLocation[1] - targetLocation[1]).toFloat()

        return RectF(
            relativeLeft,
            relativeTop,
            relativeLeft + binding.avatarOccupancy.width.toFloat(),
            relativeTop + binding.avatarOccupancy.height.toFloat()
        )
    }

    // ------------------------ 辅助方法 ------------------------

    /** 设置麦位背景与状态图标 */
    private fun updateAvatarImage(isSpeaking: Boolean) {
        // For empty seats, isSpeaking carries the locked flag, so a locked seat shows the speaking
        // URL.
        val urlToShow = if (isSpeaking) speakingImageUrl else normalImageUrl
        binding.avatarBg.isVisible = true

        // With a URL, the image is loaded by Glide with the default seat drawable as placeholder
        // and error image, and the status icon is hidden. Without one, the default background is
        // shown with the locked or empty icon.
        if (!urlToShow.isNullOrBlank()) {
            // The background is cleared so the default drawable does not show behind the loaded
            // image.
            binding.avatarBg.background = null
            val requestManager: RequestBuilder<Drawable> = Glide
                .with(binding.avatarBg)
                .load(urlToShow.toAbsoluteUrl())
                .placeholder(AppResources.DrawableRes.micSeatBackground)
            requestManager
                .error(AppResources.DrawableRes.micSeatBackground)
                .into(binding.avatarBg)
            binding.ivMicStatus.isVisible = false
        } else {
            Glide.with(binding.avatarBg).clear(binding.avatarBg)
            binding.avatarBg.setImageDrawable(null)
            binding.avatarBg.setBackgroundResource(AppResources.DrawableRes.micSeatBackground)
            binding.ivMicStatus.isVisible = true
            binding.ivMicStatus.setImageResource(
                if (isSpeaking) AppResources.DrawableRes.lockedSeatIcon else AppResources.DrawableRes.emptySeatIcon
            )
        }
    }

    /** 重置麦位状态：停止说话/清理 GIF/隐藏道具表情 */
    private fun resetSeatState(
        isOccupied: Boolean,
        info: UserBasicInfo?
    ) {
        // Stops the speaking animation at once rather than waiting for the timeout.
        cancelSpeakingTimer()
        gifController.clear()
        binding.propEmojiResult.hide()
    }

    // ------------------------ 麦位状态更新 ------------------------

    /**
     * 刷新当前麦位的得分，并更新图标及积分状态栏的显示
     */
    fun setScore(score: Long, isShow: Boolean) {
        // The score text and its style are updated even when the bar is hidden.
        binding.llScoreValue.visibility =
            if (isShow) VISIBLE
            else GONE

        // 设置文本样式
        setStyledText(binding.tvScoreValue, formatCountLocalized(score))

        // This cast assumes the mute icon sits inside a ConstraintLayout; any other parent would
        // throw ClassCastException.
        val param = binding.ivMicrophoneStatus.layoutParams as ConstraintLayout.LayoutParams
        // 重新布局麦克风图标位置
        if (isShow) {
            // 清除 bottomToBottom 约束，使图标位于积分栏上方
            param.bottomToBottom = View.NO_ID
            param.bottomToTop = binding.llScoreValue.id
            // The tier background is refreshed only while the bar is visible.
            setScoreBg(score)
        } else {
            // Each branch clears the opposite bottom constraint, so at most one of bottomToTop or
            // bottomToBottom is set at a time.
            param.bottomToTop = View.NO_ID
            param.bottomToBottom = binding.avatarOccupancy.id
        }
    }

    /**
     * 设置得分背景
     */
    fun setScoreBg(score: Long) {
        // 按得分等级选择背景
        binding.scoreBg.setImageResource(getScoreIconRes(score))
    }

    enum class ScoreTier { A, B, C, D }

    /**
     * Boundaries: 9999 gives A, 10000 gives B, 49999 gives B, 50000 gives C, and 100000 gives D.
     * Negative scores fall into A.
     */
    fun getScoreTier(score: Long): ScoreTier {
        return when {
            score < 10000 -> ScoreTier.A     // 0-1w
            score < 50000 -> ScoreTier.B     // 1w-5w
            score < 100000 -> ScoreTier.C    // 5w-10w
            else -> ScoreTier.D                // >10w
        }
    }

    fun getScoreIconRes(score: Long): Int {
        return when (getScoreTier(score)) {
            ScoreTier.A -> AppResources.DrawableRes.scoreBgTierA
            ScoreTier.B -> AppResources.DrawableRes.scoreBgTierB
            ScoreTier.C -> AppResources.DrawableRes.scoreBgTierC
            ScoreTier.D -> AppResources.DrawableRes.scoreBgTierD
        }
    }

    // ------------------------ 说话动画控制 ------------------------
    /** 设置麦位背景图片url（正常状态/说话状态） */
    fun setImageUrls(normalUrl: String?, speakingUrl: String?) {
        // The URLs are only stored here. They take effect at the next updateAvatarImage call,
        // which happens when setMic shows an empty seat.
        normalImageUrl = normalUrl
        speakingImageUrl = speakingUrl
    }

    /**
     * 设置麦位的说话状态
     * @param isSpeaking true 表示正在说话，false 时不做处理，由超时自动停止
     */
    fun setSpeaking(isSpeaking: Boolean) {
        // Passing false has no effect; only the timeout stops the indicator.
        applySpeaking(isSpeaking)
    }

    /** 根据 speaking 标记启动说话动画并重置超时；停止操作由 stopSpeakingRunnable 统一处理 */
    private fun applySpeaking(isSpeaking: Boolean) {
        if (isSpeaking) {
            startSpeaking()
        }
    }

    /**
     * 设置麦位表情
     * @param emojiState
     */
    fun setEmoji(emojiState: ChatRoomEmojiMessage) {
        // A prop emoji replaces any running GIF, hides the GIF view, shows the result view and
        // returns.
        if (emojiState.isPropEmoji()) {
            gifController.clear()
            binding.emoji.visibility = GONE
            binding.propEmojiResult.visibility = VISIBLE
            binding.propEmojiResult.show(emojiState, true, 1000L, true)
            return
        }

        binding.propEmojiResult.hide()
        // A normal emoji is dropped while a GIF is still playing, so emojis that arrive during the
        // 3000 ms display are not queued. The GIF plays once.
        val target = emojiState.nimMessage.icon
        if (target != null && !gifController.isPlaying) {
            gifController.setOnFinishedListener { }
            gifController.loadImage(
                url = target.toAbsoluteUrl(),
                loopCount = 1,
                showDurationMs = 3000L
            )
        }
    }

    /** 根据头像尺寸更新说话遮罩的大小 */
    private fun updateAvatarSize(mic: ResponseRoomMic?) {
        // Without an avatar frame, the sound view matches the avatar's width. With a frame, it is
        // scaled by MicSeatsManage.soundSize and truncated to an Int: a 100 px avatar with a
        // factor of 1.5 gives 150 px. Height is set from the width, so the view stays square.
        val avatarFrameUrl = mic?.user_info?.user_info?.avatar_frame?.image
        if (avatarFrameUrl.isNullOrEmpty()) {
            binding.sound.updateLayoutParams {
                width = binding.avatar.width
                height = binding.avatar.width
            }
        } else {
            binding.sound.updateLayoutParams {
                width = (binding.avatar.width * MicSeatsManage.soundSize).toInt()
                height = (binding.avatar.width * MicSeatsManage.soundSize).toInt()
            }
        }
    }

    /**
     * 设置带样式的文本
     * @param text 要显示的文本
     * @param textColor 文本颜色
     * @param shadowColor 阴影颜色
     * @param shadowRadius 阴影半径
     * @param shadowDx X轴方向偏移
     * @param shadowDy Y轴方向偏移
     */
    fun setStyledText(
        textView: AppCompatTextView,
        text: String,
        textColor: Int = Color.WHITE,
        shadowColor: Int = Color.rgb( 61, 0, 105),
        shadowRadius: Float = 0.67f,
        shadowDx: Float = 0f,
        shadowDy: Float = 0.67f,
        typeface: Typeface = Typeface.DEFAULT_BOLD
    ) {
        // The defaults give bold white text with a small downward shadow.
        textView.text = text
        textView.setTextColor(textColor)
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
        textView.setTypeface(typeface)
    }

    /**
     * 停止当前麦位的说话动画并隐藏
     */
    private fun stopSpeaking() {
        LogHelper.debug(logTag, "stopSpeakingInternal")
        // Pausing, rather than releasing, leaves the sound view ready for the next play(). Setting
        // it INVISIBLE keeps its place in the layout.
        binding.sound.pause()

        binding.sound.visibility = INVISIBLE
        speaking = false
    }
    /**
     * 开始说话动画并重置超时计时
     */
    private fun startSpeaking()  {
        // Only occupied seats make the avatar visible, so volume events for empty seats are only
        // logged.
        if(binding.avatar.visibility == VISIBLE){
            binding.sound.visibility = VISIBLE
            // Playback is restarted only if it was not already running; repeated events just
            // extend the timer.
            if(!speaking || !binding.sound.isPlaying()){
                binding.sound.play()
                speaking = true
            }

            // Removing the runnable before posting keeps at most one stop pending. With events at
            // 0 ms and 500 ms, the indicator stops at 1200 ms.
            removeCallbacks(stopSpeakingRunnable)
            // 添加新的延迟Runnable，实现自动停止
            postDelayed(
                stopSpeakingRunnable,
                SPEAKING_TIMEOUT_MS
            )
        } else {
            LogHelper.debug(logTag, "startSpeakingOrResetTimer avatar is not visible")
        }
    }

    /**
     * 取消计时器并立即停止说话动画
     */
    private fun cancelSpeakingTimer() {
        // 移除之前可能存在的延迟任务
        removeCallbacks(stopSpeakingRunnable)
        stopSpeaking()
    }

    /**
     * 释放资源
     */
    fun reset(){
        removeCallbacks(stopSpeakingRunnable)
        // 停止说话动画
        stopSpeaking()
        // 释放说话动画
        binding.sound.stopAndRelease()
        // 停止头像动画
        try{
            // Any exception from stopping the avatar animation is swallowed, so the Glide, GIF and
            // emoji cleanup below still runs.
            binding.avatar.stopAnimation()
        } catch (_:Exception){
        }
        // 取消背景图片加载
        Glide
            .with(binding.avatarBg)
            .clear(binding.avatarBg)

        // Unlike the clear() calls on other paths, this calls release() on the GIF controller.
        gifController.release()
        binding.propEmojiResult.hide()
    }
}
