/*
 * Schedules gift animations inside one container across three layers of reusable slots: two low
 * layers with six slots each, picked by whether the current user sent or receives the gift, and a
 * high layer with one slot fed from a FIFO queue. Every gift enters through enqueueGiftWithPlay,
 * which picks the layer from the gift level and updates the combo badge. It then plays a path
 * animation, takes a free low slot, or queues copies for the high slot. startSlotPlayback marks a
 * slot busy, starts the path and effect players, and frees the slot once the callbacks it waits
 * for arrive or a timeout forces the effect done. After that the high queue advances and the
 * display listener learns what is showing. Completion, timeout and idle checks are posted to the
 * main looper, and slots exist only after initGiftContainer has run.
 */
package com.normevex.vocoo.manager.gift

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.widget.text.CustomTextView
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.gift.cache.SvgaCacheManager
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.gift.player.ChatRoomGiftPathPlayer
import com.normevex.vocoo.manager.gift.player.GiftPlayer
import com.normevex.vocoo.manager.gift.player.GiftPlayerFactory
import com.normevex.vocoo.manager.gift.player.GiftPlayerCallback
import com.normevex.vocoo.models.remote.gift.ComboInfo
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftEffectType
import com.normevex.vocoo.widget.anim.VapAnimView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import common.utils.LogHelper
import resource.ResourceCategory
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.EnumMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.comparisons.compareValues
import kotlin.collections.Grouping

/**
 * 礼物动画播放管理器：
 * 按礼物等级分配播放层与槽位，高级礼物排队逐个播放，并负责连击计数与路径动画。
 */
class GiftAnimManager private constructor(context: Context) {

    // === 内部类型定义 ===
    private enum class LayerType { PASSIVE_LOW, HIGH, ACTIVE_LOW }

    /**
     * One pending play of a high-layer gift; a gift sent N times becomes N entries sharing
     * groupKey, and enqueueIndex is a per-instance increasing counter that trimHighQueue uses to
     * restore arrival order.
     */
    private data class QueuedGift(
        val gift: GiftAnimModel,
        val playEffect: Boolean,
        val groupKey: String,
        val enqueueIndex: Long
    )

    /**
     * 高级队列压缩时单个分组参与余数分配的信息。
     */
    private data class HighQueueAllocation(
        val groupKey: String,
        val originalCount: Int,
        val firstEnqueueIndex: Long,
        val remainder: Double
    )

    /**
     * Result of allocateSlot: the slot, already marked busy, its layer, and whichever of its three
     * views occupy made visible for the gift's effect type; the same object is passed through
     * playback, timeout and release.
     */
    private data class LayerSlotContext(
        val layerType: LayerType,
        val slot: GiftSlot,
        val targetView: View
    )

    /**
     * 某一层下的单个播放槽位，按特效类型切换 SVGA / VAP / 图片视图。
     */
    private class GiftSlot(
        val svgaView: com.opensource.svgaplayer.SVGAImageView,
        val vapView: com.normevex.vocoo.widget.anim.VapAnimView,
        val imageView: android.widget.ImageView
    ) {
        /**
         * Player last handed out by getEffectPlayer; reset stops exactly this one, so it must be
         * the player running in this slot.
         */
        private var currentPlayer: GiftPlayer? = null
        /**
         * One player per normalized effect type, created on first use and kept across gifts until
         * release.
         */
        private val playerCache: MutableMap<String, GiftPlayer> = LinkedHashMap()
        /**
         * True from occupy until reset; allocateSlot, isLayerBusy and the completion guard in
         * startSlotPlayback all read it. startedAt holds the wall-clock millis of occupy and is
         * zeroed by reset.
         */
        var isBusy: Boolean = false; private set
        var startedAt: Long = 0L; private set

        /**
         * 获取指定特效类型的播放器
         * @param effectKey 特效类型
         * @param factory 播放器工厂
         */
        fun getEffectPlayer(effectKey: String?, factory: GiftPlayerFactory?): GiftPlayer? {
            // With no factory, nothing is created or cached and currentPlayer is left unchanged,
            // so the caller gets null and has to treat the effect as failed.
            val factoryInstance: GiftPlayerFactory = factory ?: return null
            // The cache key is normalized but createPlayer receives the raw string, so "SVGA" and
            // " svga " share one player built from whichever arrived first.
            val key = normalizeEffectType(effectKey)
            var player = playerCache[key]
            if (player == null) {
                player = factoryInstance.createPlayer(effectKey)
                playerCache[key] = player
            }
            currentPlayer = player
            return player
        }

        /**
         * 将 effect_type 归一化，相同特效共享播放器。
         */
        private fun normalizeEffectType(type: String?): String {
            // Null or empty types fall back to the IMAGE key, so gifts without a type share the
            // image entry of the cache.
            if (TextUtils.isEmpty(type)) return GiftEffectType.IMAGE.effect_type
            return type!!.lowercase(Locale.ROOT).trim()
        }

        /**
         * 标记占用，并根据类型切换可见层
         * @param effectKey 特效类型
         * @param muted 是否静音
         */
        fun occupy(effectKey: String, muted: Boolean): View {
            // The slot is marked busy before any view work, so a second allocateSlot on the same
            // layer skips it.
            isBusy = true
            startedAt = System.currentTimeMillis()
            // Types are compared exactly as given, without normalizing; any value other than the
            // MP4 or IMAGE constants, including unknown ones, selects the SVGA view.
            val isMp4 = effectKey == GiftEffectType.MP4.effect_type
            val isImage = effectKey == GiftEffectType.IMAGE.effect_type
            val layerView: View = when {
                isMp4 -> vapView
                isImage -> imageView
                else -> svgaView
            }
            // MP4 先停止上次播放，并重新设置一次静音状态
            if (isMp4) {
                // Stops a VAP animation still running from an earlier gift; the mute is then set
                // to the opposite value and back, leaving the view at the requested state.
                vapView.stop()
                vapView.setMute(muted == false)
                vapView.setMute(muted)
            }
            applyVisibility(isMp4, isImage)
            return layerView
        }

        /**
         * 根据动画类型切换可见层。
         */
        private fun applyVisibility(isMp4: Boolean, isImage: Boolean) {
            // Exactly one of the three views ends up visible: VAP for MP4, image for IMAGE, SVGA
            // otherwise.
            svgaView.visibility = if (isMp4 || isImage) View.GONE else View.VISIBLE
            vapView.visibility = if (isMp4) View.VISIBLE else View.GONE
            imageView.visibility = if (isImage) View.VISIBLE else View.GONE
        }

        /**
         * 重置视图与状态，释放给队列下一个任务
         */
        fun reset() {
            // Stops the player before clearing views, and only then marks the slot free.
            currentPlayer?.stop()
            currentPlayer = null
            resetViews()
            isBusy = false
            startedAt = 0L
        }

        /**
         * 清理当前槽位内的动画视图状态。
         */
        private fun resetViews() {
            // All three views are cleared regardless of which one was used, dropping the SVGA
            // video item and the image drawable so no frame of the last gift stays on screen.
            svgaView.stopAnimation()
            svgaView.clear()
            svgaView.clearAnimation()
            svgaView.setVideoItem(null)
            svgaView.visibility = View.GONE

            vapView.clearAnimation()
            vapView.visibility = View.GONE

            imageView.clearAnimation()
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        }

        /**
         * 释放当前槽位占用的播放器和视图引用。
         */
        fun release() {
            // reset stops the current player first; then every cached player and the VAP view are
            // released. rebuildLayers and release discard the slot lists right after calling this.
            reset()
            val iterator = playerCache.values.iterator()
            while (iterator.hasNext()) {
                val player = iterator.next()
                player.release()
            }
            playerCache.clear()
            vapView.release()
        }
    }

    /**
     * Slot views built in initLayerViews use this application context rather than the container's.
     */
    private val appContext: Context = context.applicationContext

    // 房间页容器
    private var container: ViewGroup? = null

    /**
     * 路径动画与特效播放器共用的回调，非空时启用路径动画。
     */
    private var callback: GiftPlayerCallback? = null

    // 展示回调与静音状态
    private var displayListener: GiftAnimCallback? = null
    /**
     * Read when a slot is occupied and when an MP4 effect starts; changing it does not touch views
     * that are already playing.
     */
    private var muted: Boolean = false

    // 展示中的当前礼物
    private var currentGift: GiftAnimModel? = null

    // 各层的播放槽位
    private val svgaViews = EnumMap<LayerType, MutableList<GiftSlot>>(LayerType::class.java)

    // 队列与调度
    private val pendingQueue = LinkedList<QueuedGift>()
    /**
     * Combo state keyed by the sender uid text followed by the gift id; entries are removed by
     * expireCombo three seconds after the last hit.
     */
    private val comboCache = ConcurrentHashMap<String, ComboInfo>()
    /**
     * Carries the combo expiry and combo hide posts, each under its own token so it can be
     * cancelled per key; release clears all of its callbacks.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Kept apart from uiHandler although both run on the main looper, so clearing uiHandler's
     * callbacks must not cancel slot timeouts or dispatch posts.
     */
    private val playHandler = Handler(Looper.getMainLooper())

    // 连击显示
    private var comboTv: CustomTextView? = null
    /**
     * Supplies unique numbers for the group keys of gifts that have no combo id.
     */
    private var eventCounter: Long = 0L

    // 重试计数
    private val retryCounts = ConcurrentHashMap<Int, Int>()
    /**
     * Slot to gift for every slot whose playback has started; insertion order lets completion pick
     * the most recently started remaining gift as currentGift.
     */
    private val playingGifts = linkedMapOf<GiftSlot, GiftAnimModel>()
    /**
     * At most one pending timeout per slot; startSlotTimeout replaces the entry and
     * cancelSlotTimeout removes it, so a finished slot's timeout does not fire later.
     */
    private val slotTimeoutTasks = mutableMapOf<GiftSlot, Runnable>()

    // 资源下载管理器
    private val downloadManager = ResourceDownloadManager.getInstance(context)
    /**
     * Created lazily by ensurePathPlayer and nulled by release; callers either call
     * ensurePathPlayer first or use it through a null-safe call.
     */
    private var pathPlayer: ChatRoomGiftPathPlayer? = null

    /**
     * 下载/加载线程池
     */
    private val executor: ExecutorService = ThreadPoolExecutor(
        2, 4, 60, TimeUnit.SECONDS, LinkedBlockingQueue()
    )

    // 特效播放器工厂
    private var mEffectPlayerFactory: GiftPlayerFactory? = GiftPlayerFactory(context, null, downloadManager)
    /**
     * Increasing index stamped on each QueuedGift; release resets it to zero.
     */
    private var enqueueCounter: Long = 0L

    /**
     * Every layer gets an empty list up front, so lookups find a list even before
     * initGiftContainer; with no slots, allocateSlot returns null.
     */
    init {
        LayerType.values().forEach { layer ->
            svgaViews[layer] = mutableListOf()
        }
    }

    companion object {
        private const val LOG_TAG = "GiftAnimationManager"

        /**
         * Default instance, published through double-checked locking in getInstance.
         */
        @Volatile
        private var instance: GiftAnimManager? = null

        // 作用域实例映射表
        private val scopedInstances = mutableMapOf<String, GiftAnimManager>()

        /**
         * 创建或获取实例
         * @param context 上下文
         * @param scope 作用域标识，null 表示使用默认单例，非null 表示使用独立作用域实例
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(context: Context, scope: String? = null): GiftAnimManager {
            // A non-null scope gets its own instance, created once per scope string under the map
            // lock and independent of the default singleton.
            if (scope != null) {
                synchronized(scopedInstances) {
                    var instance = scopedInstances[scope]
                    if (instance == null) {
                        LogHelper.debug(LOG_TAG, "📦 Creating scoped GiftAnimManager instance for scope: $scope")
                        instance = GiftAnimManager(context.applicationContext)
                        scopedInstances[scope] = instance
                    }
                    return instance
                }
            }

            // The fast path reads the volatile field without locking; the second read inside
            // synchronized stops two racing callers from creating two instances.
            val it = instance
            return if (it == null) {
                synchronized(this) {
                    val it2 = instance
                    if (it2 == null) {
                        val obj = GiftAnimManager(context.applicationContext)
                        instance = obj
                        obj
                    } else {
                        it2
                    }
                }
            } else {
                it
            }
        }

        /**
         * 释放指定作用域的实例
         */
        @JvmStatic
        fun releaseScope(scope: String) {
            // Only drops the map entry; the instance's release() is not called here, so its views,
            // handlers and players stay as they are until release() is called separately.
            synchronized(scopedInstances) {
                scopedInstances.remove(scope)?.let {
                    LogHelper.debug(LOG_TAG, "📦 Released scoped GiftAnimManager instance for scope: $scope")
                }
            }
        }
    }

    /**
     * 设置路径/特效播放回调，并同步给播放器工厂与路径播放器。
     *
     * @param callback 回调实例，允许为空
     */
    fun setPlayerCallback(callback: GiftPlayerCallback?) {
        // Storing a non-null callback is what turns path animation on, since isPathEnabled only
        // tests this field.
        this.callback = callback
        // The factory may have been nulled by release, so it is recreated before the callback is
        // passed on; the path player is only updated if it already exists.
        ensurePlayerFactory()
        this.mEffectPlayerFactory?.setListener(callback)
        this.pathPlayer?.setCallback(callback)
    }

    /**
     * 设置动画展示监听器，并立即下发一次当前展示状态。
     *
     * @param listener UI 层注册的展示回调
     */
    fun setDisplayListener(listener: GiftAnimCallback?) {
        this.displayListener = listener
        // Posts the current state at once, so a new listener sees the playing gift or null without
        // waiting for the next change.
        notifyDisplayListener()
    }

    /**
     * 更新静音状态。
     *
     * @param muted true 表示静音，false 取消静音
     */
    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    /**
     * 初始化礼物动画容器，并重建各层动画视图。
     *
     * @param giftContainer 承载 SVGA/VAP/图片的容器
     * @param comboView 连击提示文案
     */
    fun initGiftContainer(giftContainer: ViewGroup, comboView: CustomTextView?) {
        LogHelper.debug(
            LOG_TAG,
            "⚙️ initGiftContainer called, container=" + giftContainer.hashCode() + ", oldContainer=" + container?.hashCode() + ", containerEqual=" + (giftContainer == container)
        )
        // 缓存容器与连击控件引用
        container = giftContainer
        comboTv = comboView

        // Created before rebuildLayers, so the slots built there, and any queued high gift it
        // starts, can get effect players.
        ensurePlayerFactory()

        // 重建各层动画视图
        rebuildLayers()

        LogHelper.debug(
            LOG_TAG,
            "⚙️ initGiftContainer completed, layers: " + svgaViews.entries.joinToString {
                "${it.key}=${it.value.size} slots"
            }
        )
    }

    /**
     * 释放资源与动画播放器。
     */
    fun release() {
        // Snapshot for the log before the state is cleared.
        val playingId: Int? = currentGift?.giftPlayInfo?.gid
        val queueSize: Int = pendingQueue.size
        val playingCount: Int = playingGifts.size
        LogHelper.warn(
            LOG_TAG,
            "⚠️ release() called, currentPlaying=$playingId, queueSize=$queueSize, playingSlots=$playingCount"
        )

        // 清理 UI 回调与内存缓存
        displayListener = null
        currentGift = null
        pendingQueue.clear()
        eventCounter = 0L
        enqueueCounter = 0L
        playingGifts.clear()
        comboCache.clear()
        // Removes every combo expiry and combo hide post; on playHandler only slot timeouts are
        // removed, by cancelAllTimeouts below.
        uiHandler.removeCallbacksAndMessages(null)
        comboTv?.apply {
            visibility = View.GONE
            alpha = 1f
        }
        retryCounts.clear()

        // Timeouts are cancelled before the slots are released, so none fires against a reset
        // slot.
        cancelAllTimeouts()

        // 释放所有动画槽位与播放器
        this.callback = null
        svgaViews.values.flatten().forEach { slot -> slot.release() }
        // Lists are recreated empty so later lookups still find every layer.
        svgaViews.clear()
        LayerType.values().forEach { layer ->
            svgaViews[layer] = mutableListOf()
        }
        // Factory and path player are dropped; ensurePlayerFactory and ensurePathPlayer rebuild
        // them if this instance is used again.
        mEffectPlayerFactory?.release()
        mEffectPlayerFactory = null
        pathPlayer?.release()
        pathPlayer = null
        // 停止线程池
        executor.shutdown()
        // Waits up to 500 ms for running tasks and then interrupts them; an interrupt while
        // waiting also leads to shutdownNow.
        try {
            if (!executor.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }

        // 移除容器与顶层 View 引用
        container?.removeAllViews()
        // The slot views were removed from the container just before the reference is dropped.
        container = null
        comboTv = null
        displayListener = null
        currentGift = null
    }

    /**
     * 连击缓存 3 秒后过期。
     */
    private fun scheduleComboExpiry(groupKey: String) {
        // Handler matches tokens by identity, so the key is interned: every call for an equal key
        // gets the same String object, which lets the previous expiry be removed before the new
        // one is posted.
        val token = groupKey.intern()
        uiHandler.removeCallbacksAndMessages(token)
        // With uptime-based timing, a hit at 0 s and another at 2 s leave a single expiry, at 5 s.
        uiHandler.postAtTime({ expireCombo(groupKey) }, token, SystemClock.uptimeMillis() + 3000L)
    }

    private fun expireCombo(groupKey: String) {
        // Removing a key that is already gone does nothing, so a late expiry has no effect.
        comboCache.remove(groupKey)?.let {
            LogHelper.debug(LOG_TAG, "Combo expired: " + it.giftModel.giftPlayInfo.gid)
        }
    }

    /**
     * 超时后停止当前槽位的真实播放器，避免视图和回调继续残留。
     */
    private fun startSlotTimeout(
        gift: GiftAnimModel,
        context: LayerSlotContext,
        completion: Runnable
    ) {
        LogHelper.warn(LOG_TAG, "gift.giftPlayInfo.effect_type:" + gift.giftPlayInfo.effect_type)
        val isImageEffect = gift.giftPlayInfo.effect_type == GiftEffectType.IMAGE.effect_type
        // Image effects get 1.5 s and every other type 45 s before the slot is forced free.
        val delayMs = if (isImageEffect) 1500L else 45000L
        // Replaces any earlier timeout for this slot, so only one can fire.
        cancelSlotTimeout(context.slot)
        val task = Runnable {
            LogHelper.warn(
                LOG_TAG,
                "Slot timeout force finish, giftId=${gift.giftPlayInfo.gid}, layer=${context.layerType}, timeoutMs=$delayMs"
            )
            // The completion passed in is the effect callback, which marks the effect finished
            // and, through dispatchCompletion, frees the slot.
            stopSlotPlayback(gift, context)
            completion.run()
        }
        slotTimeoutTasks[context.slot] = task
        playHandler.postDelayed(task, delayMs)
    }

    /**
     * 仅停止当前真实使用的动画层。
     */
    private fun stopSlotPlayback(gift: GiftAnimModel, context: LayerSlotContext) {
        val effectType = gift.giftPlayInfo.effect_type
        // Stops only the view that matches the gift's type; full cleanup of all three views
        // happens later in GiftSlot.reset.
        when {
            effectType == GiftEffectType.MP4.effect_type ->
                context.slot.vapView.stop()

            effectType == GiftEffectType.IMAGE.effect_type -> {
                context.slot.imageView.animate().cancel()
                context.slot.imageView.clearAnimation()
            }

            else -> {
                context.slot.svgaView.stopAnimation()
            }
        }
    }

    private fun cancelSlotTimeout(slot: GiftSlot) {
        // Removing from the map first means a later cancel finds nothing, and removeCallbacks
        // drops the Runnable if it is still queued.
        slotTimeoutTasks.remove(slot)?.let { playHandler.removeCallbacks(it) }
    }

    private fun cancelAllTimeouts() {
        for (task in slotTimeoutTasks.values) {
            playHandler.removeCallbacks(task)
        }
        slotTimeoutTasks.clear()
    }

    /**
     * 在主线程下一轮检查是否空闲，空闲时通知展示层。
     */
    private fun scheduleDispatch() {
        // Posting defers the idle check until after the current message, so slot releases and
        // queue changes made in the same pass are counted.
        playHandler.post {
            dispatchIfIdle()
        }
    }

    private fun dispatchIfIdle() {
        // When nothing is busy or queued, notifyDisplayListener sends null, since it reports a
        // gift only while some slot is busy.
        if (!hasPendingWork()) {
            notifyDisplayListener()
        }
    }

    /**
     * 为指定层级批量创建播放槽位。
     *
     * @param m_gift 父容器，所有槽位最终都挂载到这里。
     * @param layer 正在初始化的层级类型。
     * @param countPerLayer 该层需要生成的槽位数量。
     * @param scaledLp SVGA / VAP 视图使用的布局参数。
     * @param baseLp 图片视图使用的布局参数。
     */
    private fun initLayerViews(
        m_gift: ViewGroup,
        layer: LayerType,
        countPerLayer: Int,
        scaledLp: FrameLayout.LayoutParams,
        baseLp: FrameLayout.LayoutParams,
    ) {
        // The fourth argument sizes the SVGA and VAP views and the fifth sizes the image view;
        // rebuildLayers passes match-parent and wrap-content params respectively.
        val slots = svgaViews[layer] ?: return
        repeat(countPerLayer) {
            // Each view gets its own copy of the layout params, so a later change to one view's
            // params does not affect the others.
            val svga = SVGAImageView(appContext).apply {
                layoutParams = FrameLayout.LayoutParams(scaledLp)
                visibility = View.GONE
                scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
            }
            val vap = VapAnimView(appContext).apply {
                layoutParams = FrameLayout.LayoutParams(scaledLp)
                visibility = View.GONE
            }
            val image = android.widget.ImageView(appContext).apply {
                layoutParams = FrameLayout.LayoutParams(baseLp)
                visibility = View.GONE
                scaleType = android.widget.ImageView.ScaleType.CENTER_INSIDE
                adjustViewBounds = true
            }
            // 同时添加三个视图，默认全部隐藏
            m_gift.addView(svga)
            // Children added later draw over earlier ones by default, so within a slot the VAP
            // view sits above the SVGA view and the image view above both.
            m_gift.addView(vap)
            m_gift.addView(image)
            slots += GiftSlot(svga, vap, image)
        }
    }

    /**
     * 清空旧视图并按层级重新生成动画槽位，完成后尝试播放高级队列。
     */
    private fun rebuildLayers() {
        // Nothing happens until a container is set; initGiftContainer sets it right before calling
        // this.
        val m_gift = container ?: return
        // Timeouts go first so none fires for a slot being released. Releasing resets isBusy, so
        // completion posts already queued for old slots return early and never run their
        // completion.
        cancelAllTimeouts()
        svgaViews.values.flatten().forEach { slot -> slot.release() }
        playingGifts.clear()
        // Removes the old slot views along with anything else in the container.
        m_gift.removeAllViews()
        svgaViews.clear()
        LayerType.values().forEach { layer ->
            svgaViews[layer] = mutableListOf()
        }
        val baseLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }

        val imageLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        // Adding passive low first, then high, then active low puts the current user's low gifts
        // above the high layer and the high layer above other users' low gifts; six, one and six
        // slots are built.
        initLayerViews(m_gift, LayerType.PASSIVE_LOW, 6, baseLp, imageLp)
        initLayerViews(m_gift, LayerType.HIGH, 1, baseLp, imageLp)
        initLayerViews(m_gift, LayerType.ACTIVE_LOW, 6, baseLp, imageLp)
        // Restarts the high queue: a high gift cut off by the release above never runs its
        // completion, and gifts queued before any slot existed wait for this call or the next high
        // enqueue.
        playNextHighGift()
    }

    fun isPathEnabled(): Boolean {
        // Path animation is on exactly when a player callback is set.
        return callback != null
    }

    /**
     * 确保特效播放器工厂存在，新建时同步回调。
     */
    private fun ensurePlayerFactory() {
        if (mEffectPlayerFactory == null) {
            LogHelper.warn(LOG_TAG, "PlayerFactory was null, reinitializing...")
            mEffectPlayerFactory = GiftPlayerFactory(
                appContext,
                null,
                downloadManager
            ).also { it.setListener(callback) }
        }
    }

    private fun ensurePathPlayer(): ChatRoomGiftPathPlayer {
        // Reuses one path player and pushes the current callback on every call, so a callback set
        // before the player existed still reaches it.
        val player = pathPlayer ?: ChatRoomGiftPathPlayer(
            appContext,
            downloadManager
        ).also { pathPlayer = it }
        player.setCallback(callback)
        return player
    }

    /**
     * Same SVGA cleanup as GiftSlot.resetViews, but visibility is left alone.
     */
    private fun resetSvgaView(svgaImageView: SVGAImageView) {
        svgaImageView.stopAnimation()
        svgaImageView.clear()
        svgaImageView.clearAnimation()
        svgaImageView.setVideoItem(null)
    }

    private fun isEntityValid(entity: SVGAVideoEntity): Boolean {
        // An entity with zero frames or zero FPS cannot play and is treated as invalid.
        return entity.frames > 0 && entity.FPS > 0
    }

    /**
     * 已解析的实体有效时直接播放，否则清除缓存后重新从本地文件或网络加载。
     */
    private fun playParsedEntity(
        videoItem: SVGAVideoEntity,
        svgaImageView: SVGAImageView,
        gift: GiftAnimModel,
        completion: Runnable?
    ) {
        // For an invalid entity, its cache entry is dropped; then the locally cached file is
        // parsed if a path exists, otherwise the file is downloaded. Each route ends in playback
        // or retryOrFail.
        if (!isEntityValid(videoItem)) {
            val effectsUrl = gift.giftPlayInfo.effectsUrl
            logGift(gift, "Invalid SVGA entity, reload from disk")
            SvgaCacheManager.removeEntry(effectsUrl)
            val localPath = downloadManager.getCachedFilePath(effectsUrl, ResourceCategory.GIFT)
            if (!TextUtils.isEmpty(localPath)) {
                parseLocalFile(File(localPath!!), gift, svgaImageView, completion)
                return
            }
            downloadAndPlay(gift, svgaImageView, completion)
            return
        }
        logGift(gift, "Using cached entity to play")
        playSvgaView(videoItem, svgaImageView, gift, completion)
    }

    /**
     * 解析本地 SVGA 文件，成功后写入缓存并播放，失败则进入重试。
     */
    private fun parseLocalFile(
        file: File,
        gift: GiftAnimModel,
        svgaImageView: SVGAImageView,
        completion: Runnable?
    ) {
        try {
            val cacheKey = gift.giftPlayInfo.effectsUrl
            val stream = BufferedInputStream(FileInputStream(file))
            val parser = SVGAParser(appContext)
            parser.decodeFromInputStream(
                stream,
                gift.giftPlayInfo.gid.toString(),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        // Success moves to the main looper before touching the cache or the view;
                        // a valid entity is cached with gift priority and passes through
                        // playParsedEntity, which checks it again and plays it.
                        Handler(Looper.getMainLooper()).post {
                            if (isEntityValid(svgaVideoEntity)) {
                                SvgaCacheManager.putWithPriority(cacheKey, svgaVideoEntity, SvgaCacheManager.CachePriority.GIFT)
                                playParsedEntity(svgaVideoEntity, svgaImageView, gift, completion)
                            } else {
                                logGift(gift, "Parsed entity is invalid")
                                retryOrFail(gift, completion)
                            }
                        }
                    }

                    // Unlike onComplete, the error path calls retryOrFail without posting to the
                    // main looper.
                    override fun onError() {
                        logGift(gift, "Failed to parse local file")
                        retryOrFail(gift, completion)
                    }
                },
                true,
                object : SVGAParser.PlayCallback {
                    override fun onPlay(file: List<File>) {
                        logGift(gift, "Playback resources ready, count: " + file.size)
                    }
                },
                gift.giftPlayInfo.gid.toString()
            )
        } catch (e: Exception) {
            // Failures while opening the file or setting up the parser go to the same retry path.
            logGift(gift, "Exception while parsing local file: " + e.message)
            retryOrFail(gift, completion)
        }
    }

    /**
     * 下载礼物动画文件，下载完成后解析播放；30 秒后检查一次是否超时。
     */
    private fun downloadAndPlay(gift: GiftAnimModel, svgaImageView: SVGAImageView, completion: Runnable?) {
        logGift(gift, "Start downloading gift animation: " + gift.giftPlayInfo.effectsUrl)
        // The receiver ignores the intent contents and only checks whether the file for this URL
        // is now cached, so any broadcast with this action triggers the check; it unregisters
        // itself once the file exists.
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val localPath = downloadManager.getCachedFilePath(gift.giftPlayInfo.effectsUrl, ResourceCategory.GIFT)
                if (!TextUtils.isEmpty(localPath) && File(localPath!!).exists()) {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this)
                    parseLocalFile(File(localPath), gift, svgaImageView, completion)
                }
            }
        }
        // Registration comes before enqueueDownload, so a broadcast sent as soon as the download
        // finishes still reaches the receiver.
        LocalBroadcastManager.getInstance(appContext)
            .registerReceiver(downloadReceiver, IntentFilter("com.hazar.chat.ACTION_DOWNLOAD_COMPLETE"))
        // A single check runs 30 s later whether or not the receiver has already handled the file.
        Handler(Looper.getMainLooper()).postDelayed({
            checkDownloadTimeout(gift, svgaImageView, completion, downloadReceiver)
        }, 30000L)
        try {
            downloadManager.enqueueDownload(gift.giftPlayInfo.gid, gift.giftPlayInfo.effectsUrl, ResourceCategory.GIFT)
        } catch (e: Exception) {
            // If enqueueing throws, the receiver is removed and the gift goes to retryOrFail.
            logGift(gift, "Failed to start download: " + e.message)
            try {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(downloadReceiver)
            } catch (ignored: Exception) {
            }
            retryOrFail(gift, completion)
        }
    }

    private fun checkDownloadTimeout(
        gift: GiftAnimModel,
        svgaImageView: SVGAImageView,
        completion: Runnable?,
        downloadReceiver: BroadcastReceiver
    ) {
        try {
            // A file that exists by now is parsed even if no broadcast arrived; otherwise the
            // download counts as timed out.
            val localPath = downloadManager.getCachedFilePath(gift.giftPlayInfo.effectsUrl, ResourceCategory.GIFT)
            if (!TextUtils.isEmpty(localPath) && File(localPath!!).exists()) {
                logGift(gift, "Detected existing downloaded file: $localPath")
                parseLocalFile(File(localPath), gift, svgaImageView, completion)
                return
            }
            logGift(gift, "Download timeout")
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(downloadReceiver)
            retryOrFail(gift, completion)
        } catch (e: Exception) {
            logGift(gift, "Download timeout check error: " + e.message)
            try {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(downloadReceiver)
            } catch (ignored: Exception) {
            }
            retryOrFail(gift, completion)
        }
    }

    /**
     * 直接在指定 SVGA 视图播放已经构造好的实体。
     *
     * @param videoItem SVGA 实体
     * @param svgaImageView 目标视图
     * @param completion 播放完成后的回调
     */
    @SuppressLint("DefaultLocale")
    private fun playSvgaView(
        videoItem: SVGAVideoEntity,
        svgaImageView: com.opensource.svgaplayer.SVGAImageView,
        gift: GiftAnimModel,
        completion: Runnable?
    ) {
        try {
            // 重置view状态，清空上次播放的痕迹
            resetSvgaView(svgaImageView)

            // 视频信息调试
            val playbackInfo: String = String.format(
                "SVGA entity info --> frames: %d, FPS: %d, view size: %d x %d",
                videoItem.frames,
                videoItem.FPS,
                svgaImageView.width,
                svgaImageView.height
            )
            logGift(gift, playbackInfo)

            // 设置视图可见性，准备播放
            svgaImageView.visibility = View.VISIBLE
            // Visibility and alpha are set explicitly, so a view that was hidden or faded earlier
            // still shows the animation.
            svgaImageView.alpha = 1.0f

            // 设置videoItem
            svgaImageView.setVideoItem(videoItem)

            // 添加播放回调监听
            svgaImageView.setCallback(object : SVGACallback {
                // Guards against repeated onFinished calls, so completion runs at most once per
                // playback.
                private var finishReported = false
                private var stepCount = 0

                /**
                 * 播放进度变化回调
                 */
                override fun onStep(frame: Int, percentage: Double) {
                    stepCount++
                }

                /**
                 * 播放完成回调，只处理一次
                 */
                override fun onFinished() {
                    if (!finishReported) {
                        finishReported = true
                        logGift(gift, "Gift animation finished")
                        // The view is cleared before completion runs, so the next gift starts from
                        // an empty view.
                        resetSvgaView(svgaImageView)

                        // 回调通知
                        completion?.run()
                    }
                }

                /**
                 * 播放暂停回调
                 */
                override fun onPause() {
                    logGift(gift, "Animation paused")
                }

                /**
                 * 单次循环结束回调，仅记录日志
                 */
                override fun onRepeat() {
                    logGift(gift, "Animation repeated")
                }
            })

            // 只播放一次
            svgaImageView.setLoops(1)

            // 确保view在最前端
            svgaImageView.bringToFront()

            logGift(gift, "Start playing gift animation")
            // 开始播放
            svgaImageView.startAnimation()
        } catch (e: Exception) {
            logGift(gift, "Exception while playing gift animation: " + e.message)
            e.printStackTrace()
            // 重置状态
            resetSvgaView(svgaImageView)
            // Any exception while setting up playback resets the view and goes through the retry
            // path.
            retryOrFail(gift, completion)
        }
    }

    /**
     * 失败后最多重试 3 次，超过次数则放弃并回调完成。
     */
    private fun retryOrFail(gift: GiftAnimModel, completion: Runnable?) {
        // Retry counts are kept per gift id, not per play, so two plays of the same gift share the
        // same three retries.
        val giftId = gift.giftPlayInfo.gid
        val retryCount = retryCounts[giftId] ?: 0
        // At counts 0, 1 and 2 the gift re-enters enqueueGiftWithPlay with playEffect defaulting
        // to true and the completion is not run; the fourth failure ends the gift.
        if (retryCount < 3) {
            val nextCount = retryCount + 1
            retryCounts[giftId] = nextCount
            LogHelper.warn(LOG_TAG, "Retry playing gift: $giftId, retry count: $nextCount")
            enqueueGiftWithPlay(gift)
            return
        }
        LogHelper.info(LOG_TAG, "Failed to play gift after 3 retries")
        retryCounts.remove(giftId)
        // currentGift is cleared on the main looper only if it still points at this gift id when
        // the post runs, and then an idle check is scheduled.
        if (currentGift?.giftPlayInfo?.gid == giftId) {
            Handler(Looper.getMainLooper()).post {
                if (currentGift?.giftPlayInfo?.gid == giftId) {
                    currentGift = null
                    scheduleDispatch()
                }
            }
        }
        if (completion != null) {
            // On final failure the completion is posted, so a caller waiting on it can advance.
            Handler(Looper.getMainLooper()).post(completion)
        }
    }

    /**
     * 连击计数：同一发送者同一礼物在有效期内再次赠送时累加并显示。
     *
     * @return true 表示命中已有连击
     */
    private fun registerCombo(gift: GiftAnimModel): Boolean {
        // The key is the sender uid text followed by the gift id text; a missing sender
        // contributes "null".
        val senderUid = gift.sender?.uid
        val giftId = gift.giftPlayInfo.gid
        val comboKey = "$senderUid$giftId"

        val existingCombo = comboCache[comboKey]
        // An unexpired entry counts as a hit: the count grows, the badge is shown and the 3 s
        // expiry restarts. enqueueGiftWithPlay does not read the returned flag.
        if (existingCombo != null && !existingCombo.isExpired()) {
            // 连续点击，增加计数并更新时间
            existingCombo.incrementCount()
            existingCombo.updateTimestamp()
            showComboCount(existingCombo)
            scheduleComboExpiry(comboKey)
            return true
        }
        // 首次点击或超时，创建新ComboInfo
        comboCache[comboKey] = ComboInfo(gift)
        // After a miss the entry is replaced by a fresh ComboInfo and no badge is shown, so the
        // badge appears only from the second hit on.
        scheduleComboExpiry(comboKey)
        return false
    }

    /**
     * 显示连击次数（带放大动画效果）
     */
    private fun showComboCount(comboInfo: ComboInfo) {
        // Nothing is shown until initGiftContainer has supplied a combo view; the count is read
        // now, so the post shows the value at call time.
        val tv = comboTv ?: return
        val gift = comboInfo.giftModel
        val count: Int = comboInfo.comboCount

        Handler(Looper.getMainLooper()).post {
            // A count of 5 reads x5.
            tv.text = String.format("x%d", count)

            // 根据礼物层级调整位置
            val lp = tv.layoutParams as? FrameLayout.LayoutParams
            lp?.let {
                // Position follows the gift level: level 1 centres the badge, 2 and 3 sit 100 dp
                // and 120 dp above the bottom, and any other level sits 100 dp below the top.
                when (gift.giftPlayInfo.level) {
                    1 -> { // 中间
                        it.gravity = Gravity.CENTER
                        it.bottomMargin = 0
                        it.topMargin = 0
                    }

                    2 -> { // 底部
                        it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        it.bottomMargin = dp(100f)
                    }

                    3 -> { // 更靠上的底部
                        it.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                        it.bottomMargin = dp(120f)
                    }

                    else -> { // 顶部
                        it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        it.topMargin = dp(100f)
                    }
                }
                tv.layoutParams = it
            }

            // A hidden badge pops in from scale 0 with an overshoot; a visible one bumps to 1.2
            // and back, 200 ms in total.
            if (tv.visibility != View.VISIBLE) {
                // 首次显示，放大动画
                tv.visibility = View.VISIBLE
                tv.scaleX = 0f
                tv.scaleY = 0f

                tv.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .setInterpolator(OvershootInterpolator())
                    .start()
            } else {
                // 已显示，快速弹跳提示有新的连击
                tv.animate()
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(100)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction {
                        tv.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .start()
                    }
                    .start()
            }

            // 取消之前的隐藏任务，重新计时
            uiHandler.removeCallbacksAndMessages(tv)
            // The TextView is the token, so each new hit cancels the pending hide and the badge
            // fades 3 s after the last hit.
            uiHandler.postAtTime({ hideComboView(tv) }, tv, SystemClock.uptimeMillis() + 3000L)
        }
    }

    /**
     * 淡出隐藏连击次数
     */
    private fun hideComboView(tv: CustomTextView) {
        // Alpha is set back to 1 after hiding, so the next show starts opaque.
        tv.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                tv.visibility = View.GONE
                tv.alpha = 1f
            }
            .start()
    }

    private fun dp(value: Float): Int {
        // Rounds to the nearest pixel: 100 dp at density 2.625 gives 262.5 + 0.5, which truncates
        // to 263 px.
        return (value * appContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * 检查当前是否有任何层正在播放动画。
     */
    private fun hasPlayingAnimation(): Boolean {
        // A slot counts as busy from allocateSlot until reset, including while its playback is
        // still being set up.
        val allSlots = svgaViews.values
        if (allSlots.isEmpty()) return false
        return allSlots.any { slots ->
            slots.any { slot -> slot.isBusy }
        }
    }

    /**
     * 检查指定层是否有动画正在播放。
     */
    private fun isLayerBusy(layerType: LayerType): Boolean {
        val slots = svgaViews[layerType] ?: return false
        if (slots.isEmpty()) return false
        return slots.any { it.isBusy }
    }

    private fun hasPendingWork(): Boolean {
        // Pending work means a busy slot in any layer or a queued high gift.
        return hasPlayingAnimation() || pendingQueue.isNotEmpty()
    }

    /**
     * 在主线程把当前正在播放的礼物通知给UI层，没有播放时下发 null。
     */
    private fun notifyDisplayListener() {
        // With no listener, nothing is posted. Otherwise the gift is chosen now and delivered on
        // the main looper, and the listener is read again at delivery, so one cleared in between
        // gets nothing.
        if (displayListener == null) return

        // currentGift is reported only while some slot is busy, so a leftover currentGift after
        // every slot finishes shows as null.
        val gift = if (hasPlayingAnimation()) currentGift else null

        Handler(Looper.getMainLooper()).post {
            displayListener?.onGiftAnim(gift)
        }
    }

    /**
     * 播放高级礼物队列中的下一个。
     */
    private fun playNextHighGift() {
        // The high layer holds one slot, so a busy layer means one high gift plays at a time while
        // the rest wait in order.
        LogHelper.debug(
            LOG_TAG,
            "🔵 playHighLayerGift: queueSize=" + pendingQueue.size + ", isPlaying=" + isLayerBusy(
                LayerType.HIGH
            )
        )
        // 队列空或层正在播放 → 跳过
        if (pendingQueue.isEmpty() || isLayerBusy(LayerType.HIGH)) {
            LogHelper.debug(LOG_TAG, "🔵 Skip playback: queue empty or layer busy")
            return
        }
        // 取出下一个礼物
        val queuedGift = pendingQueue.poll() ?: return
        val gift = queuedGift.gift
        LogHelper.info(
            LOG_TAG,
            "▶️ [GiftId=" + gift.giftPlayInfo.gid + "] Polling from queue, remaining=" + pendingQueue.size + ", playEffect=" + queuedGift.playEffect
        )
        LogHelper.debug(LOG_TAG, "🔵 Playing HIGH layer gift: " + gift.giftPlayInfo.gid)
        // 分配槽位
        val slot = allocateSlot(gift, LayerType.HIGH)
        if (slot == null) {
            logGift(gift, "High layer slot unavailable, retry later")
            // Reached only when the high layer has no free slot after the busy check, as before
            // initGiftContainer builds any; the gift goes back to the head so order is kept.
            pendingQueue.addFirst(queuedGift)
            LogHelper.warn(
                LOG_TAG,
                "⚠️ [GiftId=" + gift.giftPlayInfo.gid + "] Slot unavailable, re-added to queue front"
            )
            return
        }
        // Each finished high gift pulls the next one, so the queue drains one after another
        // without a separate loop.
        val completion = Runnable {
            LogHelper.info(
                LOG_TAG,
                "✅ [GiftId=" + gift.giftPlayInfo.gid + "] Playback completed, remaining queue=" + pendingQueue.size
            )
            LogHelper.debug(LOG_TAG, "🔵 HIGH layer completion callback invoked for gift: " + gift.giftPlayInfo.gid)
            // 完成后自动播放下一个
            playNextHighGift()
        }
        // No path here, because dispatchHigh already played it when the gift arrived.
        startSlotPlayback(gift, slot, completion, queuedGift.playEffect, playPath = false)
    }

    private fun trimHighQueue() {
        val maxSize = 50 // 高级队列硬上限，超过后按分组压缩。

        if (pendingQueue.size <= maxSize) {
            return
        }

        // 记录压缩前的总数，便于日志统计。
        val originalSize = pendingQueue.size

        // 按groupKey将等待中的礼物分组
        val grouped: LinkedHashMap<String, MutableList<QueuedGift>> = linkedMapOf()
        // Groups keep first-seen order and each group's list keeps queue order, which sampleEvenly
        // relies on.
        pendingQueue.forEach { queuedGift ->
            grouped.getOrPut(queuedGift.groupKey) { mutableListOf() }.add(queuedGift)
        }

        // 存放本轮保留下来的礼物。
        val trimmedBuckets: MutableList<QueuedGift> = mutableListOf()
        // More groups than places: each group shrinks to its newest entry, and only the 50 groups
        // with the newest entries survive.
        if (grouped.size > maxSize) {
            // 组数本身已经超过上限，只保留部分分组，每组保留最新一条。
            trimmedBuckets.addAll(pickHeadPerGroup(grouped, maxSize))
        } else {
            // 先为每组分配保留数量，再从各组中均匀采样。
            val allocations = allocateSlots(grouped, maxSize)

            // Each group's share is then thinned evenly across its own entries, always keeping its
            // newest one.
            grouped.forEach { (groupKey, bucket) ->
                val keepCount = allocations[groupKey] ?: 0
                trimmedBuckets.addAll(sampleEvenly(bucket, keepCount))
            }
        }

        // 按入队顺序重建高级队列。
        val rebuilt = trimmedBuckets.sortedBy { it.enqueueIndex }
        // Sorting by enqueueIndex merges the groups back into arrival order before the queue is
        // refilled.
        pendingQueue.clear()
        rebuilt.forEach { pendingQueue.offer(it) }
        // 统计压缩后各组保留数量。
        val counts = rebuilt.groupingBy { it.groupKey }.eachCount()
        LogHelper.warn(
            LOG_TAG,
            "HIGH_QUEUE_TRIM original=$originalSize final=${pendingQueue.size} dropped=${originalSize - pendingQueue.size} groups=${grouped.size} max=$maxSize summary=${summarizeGroups(grouped, counts)}"
        )
    }

    /**
     * 输出前 8 个分组的礼物 ID、原始数量与保留数量。
     */
    private fun summarizeGroups(
        grouped: Map<String, List<QueuedGift>>,
        counts: Map<String, Int>
    ): String {
        // With ten groups, the first eight are printed and the text ends with ", ...]".
        val postfix = if (grouped.size > 8) ", ...]" else "]"
        return grouped.entries
            .take(8)
            .joinToString(", ", "[", postfix) { (groupKey, items) ->
                val giftId = items.firstOrNull()?.gift?.giftPlayInfo?.gid ?: -1
                "gid=$giftId raw=${items.size} keep=${counts[groupKey] ?: 0}"
            }
    }

    /**
     * 最大余数法：每组先保底 1 条，剩余名额按等待数等比例分配，余数按小数部分补齐。
     */
    private fun allocateSlots(
        grouped: Map<String, List<QueuedGift>>,
        totalSlots: Int
    ): Map<String, Int> {
        // Example: groups of 60, 30 and 10 with 50 places. Step one gives 1 each, leaving 47. The
        // remaining 59, 29 and 9 entries (97 total) get exact shares 28.59, 14.05 and 4.36,
        // floored to 28, 14 and 4, for totals 29, 15 and 5. The one place left goes to the largest
        // fraction: 30, 15, 5.
        val allocations = linkedMapOf<String, Int>()

        // 第一步：先为每个分组分配一个名额。
        grouped.forEach { (groupKey, items) ->
            allocations[groupKey] = minOf(1, items.size)
        }

        // Returns early when there are at least as many groups as places, each group then keeping
        // one entry.
        var remainingSlots = totalSlots - allocations.values.sum()
        if (remainingSlots <= 0) {
            return allocations
        }

        // 第二步：剩余名额按各组剩余等待数占比分配。
        val queueColumns = grouped.entries.sumOf { (groupKey, items) ->
            (items.size - allocations.getValue(groupKey)).coerceAtLeast(0)
        }
        // Zero happens when every group had exactly one entry, leaving nothing more to share.
        if (queueColumns <= 0) {
            return allocations
        }

        val quotaAllocations = mutableListOf<HighQueueAllocation>()
        grouped.forEach { (groupKey, items) ->
            val remainingItems = (items.size - allocations.getValue(groupKey)).coerceAtLeast(0)
            if (remainingItems > 0) {
                // 保留数量 = 剩余名额 * 当前分组剩余等待数 / 剩余等待总数。
                val exactQuota = remainingSlots.toDouble() * remainingItems / queueColumns.toDouble()
                // Flooring keeps the sum at or below the places left, and the cap at
                // remainingItems stops a group from getting more than it holds.
                val quota = minOf(exactQuota.toInt(), remainingItems)
                allocations[groupKey] = allocations.getValue(groupKey) + quota
                // Only groups that received a share here are candidates for the leftover places.
                quotaAllocations += HighQueueAllocation(
                    groupKey = groupKey,
                    originalCount = items.size,
                    firstEnqueueIndex = items.first().enqueueIndex,
                    remainder = exactQuota - quota
                )
            }
        }

        remainingSlots = totalSlots - allocations.values.sum()
        if (remainingSlots <= 0) {
            return allocations
        }

        // 第三步：向下取整后剩余的名额，优先给小数部分更大、入队更早、原始数量更多的分组。
        val sortedByFraction = quotaAllocations.sortedWith(
            compareByDescending<HighQueueAllocation> { it.remainder }
                .thenBy { it.firstEnqueueIndex }
                .thenByDescending { it.originalCount }
        )
        // Leftover places go one per group in sorted order, looping again while places remain; a
        // group already keeping all its entries is skipped, and a pass that changes nothing ends
        // the loop.
        var remainder = remainingSlots
        while (remainder > 0) {
            var progressed = false
            sortedByFraction.forEach { allocation ->
                if (remainder <= 0) {
                    // return@forEach only skips to the next element; the outer while condition is
                    // what stops the loop.
                    return@forEach
                }
                val currentKeepCount = allocations[allocation.groupKey] ?: 0
                if (currentKeepCount < allocation.originalCount) {
                    allocations[allocation.groupKey] = currentKeepCount + 1
                    remainder -= 1
                    progressed = true
                }
            }
            if (!progressed) {
                break
            }
        }

        return allocations
    }

    /**
     * 按组均匀采样，始终包含最后一条。
     */
    private fun sampleEvenly(items: List<QueuedGift>, keepCount: Int): List<QueuedGift> {
        if (keepCount <= 0) {
            return emptyList()
        }
        // When the share covers the whole group, the list itself is returned.
        if (keepCount >= items.size) {
            return items
        }
        // A single place keeps the newest entry.
        if (keepCount == 1) {
            return listOf(items.last())
        }

        // Indices are spread evenly from 0 to lastIndex: 10 entries keeping 4 gives
        // round(0·9/3)=0, then 3, 6 and 9.
        val pickedIndices = linkedSetOf<Int>()
        val lastIndex = items.lastIndex
        repeat(keepCount) { sampleIndex ->
            val ratioIndex = (sampleIndex.toDouble() * lastIndex / (keepCount - 1)).roundToInt()
            pickedIndices.add(ratioIndex.coerceIn(0, lastIndex))
        }

        // 四舍五入去重后若仍不足，从后往前补齐。
        var backwardIndex = lastIndex
        // If rounding produced the same index twice, the set comes up short and the newest unused
        // indices fill it.
        while (pickedIndices.size < keepCount && backwardIndex >= 0) {
            pickedIndices.add(backwardIndex)
            backwardIndex -= 1
        }

        // Sorting restores queue order inside the group.
        return pickedIndices.sorted().map { items[it] }
    }

    /**
     * 分组数超过上限时，保留最新的若干分组，每组只保留最新一条。
     */
    private fun pickHeadPerGroup(
        grouped: Map<String, List<QueuedGift>>,
        maxSize: Int
    ): List<QueuedGift> {
        // Groups are ranked by their newest entry's enqueueIndex, newest first, so with 60
        // single-entry groups the 50 most recent arrivals survive.
        return grouped.values
            .sortedByDescending { it.last().enqueueIndex }
            .take(maxSize)
            .map { it.last() }
    }

    /**
     * 统一记录带有礼物ID 的动画日志。
     *
     * @param gift 当前动画实体
     * @param message 日志内容
     */
    private fun logGift(gift: GiftAnimModel, message: String) {
        LogHelper.debug(
            "GiftAnimationManager",
            "[" + gift.giftPlayInfo.gid + "]: " + message
        )
    }

    /**
     * 从指定层级中找到第一个空闲槽位并按礼物类型占用。
     * 如果所有槽位都占用则返回 null。
     *
     * @param layerType 希望播放的目标层级
     * @return 槽位上下文，或 null
     */
    private fun allocateSlot(gift: GiftAnimModel, layerType: LayerType): LayerSlotContext? {
        val slots = svgaViews[layerType] ?: return null
        // Both branches take the first free slot in list order, so the lowest index is reused
        // first.
        val slot = when (layerType) {
            LayerType.HIGH -> slots.firstOrNull { !it.isBusy }
            else -> slots.firstOrNull { !it.isBusy }
        } ?: return null
        // occupy marks the slot busy; each path after this ends in reset, through
        // dispatchCompletion, releaseSlotNow, releaseSlotNoPlay or a layer rebuild.
        val targetView = slot.occupy(gift.giftPlayInfo.effect_type, muted)
        return LayerSlotContext(layerType, slot, targetView)
    }

    private fun buildGroupKey(gift: GiftAnimModel): String {
        val giftId = gift.giftPlayInfo.gid
        // A combo id that is blank after trimming counts as none.
        val comboId = gift.comboId?.trim()?.takeIf { it.isNotEmpty() }
        // Gifts with the same combo id and gift id share a group, e.g. combo a1 with gid 7 gives
        // combo:a1:7; without a combo id every call takes a new counter value, so each send is its
        // own group.
        return if (comboId != null) {
            "combo:$comboId:$giftId"
        } else {
            eventCounter += 1
            "event:$eventCounter:$giftId"
        }
    }

    /**
     * 判断该礼物是否与当前登录用户相关（发送者或接收者为本人）。
     */
    private fun isOwnGift(gift: GiftAnimModel): Boolean {
        // 未登录则不判定为自己的礼物。
        val currentUid = UserSessionManager.getInstance().userId
        // A non-positive user id is treated as not logged in.
        if (currentUid <= 0L) return false

        // 礼物发送者即当前用户。
        if (gift.sender?.uid == currentUid) {
            return true
        }

        // 接收人为空时视为无关自己。
        val receivers = gift.receiverList
        if (receivers.isNullOrEmpty()) {
            return false
        }

        // 接收人列表中包含当前用户也视为自己的礼物。
        return receivers.any { it.uid == currentUid }
    }

    /**
     * 礼物播放入口，根据礼物等级自动选择播放层。
     *
     * @param gift 包含层级 level 字段的礼物数据。
     * @param playEffect 是否播放特效。
     */
    fun enqueueGiftWithPlay(
        gift: GiftAnimModel,
        playEffect: Boolean = true
    ) {
        LogHelper.info(LOG_TAG, "--->")
        val giftId = gift.giftPlayInfo.gid

        val effectsUrl = gift.giftPlayInfo.effectsUrl

        // 校验 effectsUrl
        if (effectsUrl == null) {
            LogHelper.info(LOG_TAG, "Gift payload is empty")
            // A gift without an effects URL plays nothing; only the idle check runs, so the
            // listener can still be updated.
            scheduleDispatch()
            return
        }

        LogHelper.info(
            LOG_TAG, "📥 [GiftId=" + giftId +
                    "] Received gift data >>> giftNum=" + gift.giftNum +
                    ", comboTotal=" + gift.comboTotal +
                    ", currentComboNum=" + gift.currentComboNum +
                    ", isComboable=" + gift.isComboable +
                    ", playEffect=" + playEffect +
                    ", hasPath=" + isPathEnabled()
        )

        logGift(
            gift,
            "Received gift >>> Url: $effectsUrl, level=${gift.giftPlayInfo.level}, effect_type=${gift.giftPlayInfo.effect_type}"
        )

        val level = gift.giftPlayInfo.level
        // Levels 1 and 2 go to a low layer, active when the current user sent or receives the gift
        // and passive otherwise; 3 and 4 go to the high layer; any other level is handled like 1
        // and 2.
        val layerType = when (level) {
            1, 2 -> if (isOwnGift(gift)) LayerType.ACTIVE_LOW else LayerType.PASSIVE_LOW
            3, 4 -> LayerType.HIGH
            else -> {
                LogHelper.warn(
                    LOG_TAG,
                    "Unknown level value: ${gift.giftPlayInfo.level}, fallback to passive layer"
                )
                if (isOwnGift(gift)) LayerType.ACTIVE_LOW else LayerType.PASSIVE_LOW
            }
        }

        // 连击处理
        if (gift.isComboable) {
            // Combo counting runs before layer dispatch, for gifts of every layer.
            registerCombo(gift)
        }

        when (layerType) {
            LayerType.HIGH -> {
                // 高层级：先播放路径，再入队并触发轮播
                dispatchHigh(gift, playEffect)
            }

            LayerType.PASSIVE_LOW, LayerType.ACTIVE_LOW -> {
                // 低层级：有空位则直接播放，否则只播放路径
                playLowLayer(gift, layerType, playEffect)
            }
        }
    }

    /**
     * 高级礼物：立即播放路径动画，需要特效时按数量入队并压缩高级队列。
     *
     * @param gift 需要播放的礼物
     * @param playEffect 是否播放视觉效果
     */
    private fun dispatchHigh(gift: GiftAnimModel, playEffect: Boolean) {
        // The path starts immediately on arrival whether or not the effect is queued; playPathOnly
        // returns at once when path animation is off.
        playPathOnly(gift, LayerType.HIGH)
        // Image effects and gifts sent with playEffect false never enter the high queue.
        val canEnqueueAnimation = playEffect && gift.giftPlayInfo.effect_type != GiftEffectType.IMAGE.effect_type
        if (canEnqueueAnimation) {
            // 入队数量 = 礼物个数 × 连击次数
            val currentQuantity = if (gift.giftNum > 0) gift.giftNum else 1
            val comboNum = if (gift.currentComboNum > 0) gift.currentComboNum else 1
            // Multiplying as Long keeps large counts from overflowing before the cap.
            val totalPlays = comboNum.toLong() * currentQuantity
            // 单次最多入队 50 条
            val actualEnqueueCount = totalPlays.coerceAtMost(50L).toInt()
            val groupKey = buildGroupKey(gift)

            LogHelper.info("PlayComboTag","本次礼物个数："+currentQuantity+"    连击次数："+comboNum+"    总播放次数："+totalPlays+"    本次入队："+actualEnqueueCount)

            if (actualEnqueueCount < totalPlays) {
                LogHelper.warn(
                    LOG_TAG,
                    "HIGH_QUEUE_ENQUEUE_CAPPED giftId=${gift.giftPlayInfo.gid} requested=$totalPlays enqueue=$actualEnqueueCount max=50 groupKey=$groupKey"
                )
            }

            LogHelper.info(
                LOG_TAG,
                "➕ [GiftId=${gift.giftPlayInfo.gid}] Adding to HIGH queue: requested=$totalPlays, enqueue=$actualEnqueueCount (giftNum=$currentQuantity × comboNum=$comboNum), groupKey=$groupKey"
            )

            // 逐条放入高级队列，之后由 trim 阶段统一压缩。
            repeat(actualEnqueueCount) {
                // All copies share one group key and get consecutive indexes.
                enqueueCounter += 1
                pendingQueue.offer(
                    QueuedGift(
                        gift = gift,
                        playEffect = playEffect,
                        groupKey = groupKey,
                        enqueueIndex = enqueueCounter
                    )
                )
            }

            val beforeTrim = pendingQueue.size
            // Trimming runs after every high enqueue, so the queue holds at most 50 entries once
            // it returns.
            trimHighQueue()

            LogHelper.info(LOG_TAG, "📊 [GiftId=" + gift.giftPlayInfo.gid + "] Queue updated: requested=$totalPlays, added=$actualEnqueueCount, queueSize=${pendingQueue.size}, beforeTrim=$beforeTrim")
            logGift(
                gift,
                "Added $actualEnqueueCount/$totalPlays HIGH layer gifts to queue (giftNum=$currentQuantity × comboNum=$comboNum), total queue size=${pendingQueue.size}"
            )

            // 消费队列
            playNextHighGift()
            return
        }

        logGift(gift, "HIGH layer effect queue skipped, playEffect=$playEffect, type=${gift.giftPlayInfo.effect_type}")

        // Nothing was queued, so only an idle check is scheduled.
        scheduleDispatch()
    }

    /**
     * 低层级的播放逻辑：不排队，启用路径且无需特效时只播放路径，否则占用空闲槽位播放。
     *
     * @param gift 需要播放的礼物
     * @param layerType 目标层级
     */
    private fun playLowLayer(
        gift: GiftAnimModel, layerType: LayerType,
        playEffect: Boolean,
        ) {
        val pathEnabled = isPathEnabled()
        val isImagePath = pathEnabled && gift.giftPlayInfo.effect_type == GiftEffectType.IMAGE.effect_type
        // Path only when path animation is on and either playEffect is false or the gift is an
        // image; with path on, a non-image gift and playEffect true, a slot is taken instead.
        if (pathEnabled && !(playEffect && !isImagePath)) {
            playPathOnly(gift, layerType)
            scheduleDispatch()
            return
        }
        val slot = allocateSlot(gift, layerType)
        // Low layers never queue: with all six slots busy the gift is dropped, though its path
        // still plays when path animation is on.
        if (slot == null) {
            logGift(gift, "Layer $layerType has no available slot, skip playback")
            if (pathEnabled) {
                playPathOnly(gift, layerType)
            } else {
                LogHelper.info("GiftPathFlow", "礼物【" + gift.giftPlayInfo.gid + "】--> 不播放(原因: 槽位不足)")
            }
            scheduleDispatch()
            return
        }

        // No completion is passed, so nothing follows a low gift; playPath true lets the path run
        // alongside the effect on the same slot view.
        startSlotPlayback(gift, slot, null, playEffect, true)
    }

    /**
     * 仅触发 Path 播放，不占用槽位；锚点优先使用该层对应类型的视图，否则使用容器。
     *
     * @param layerType 触发 path 的层级
     */
    private fun playPathOnly(gift: GiftAnimModel, layerType: LayerType) {
        if (!isPathEnabled()) return
        // The container is the fallback anchor; without it the path is skipped.
        var anchorView: View = container ?: run {
            LogHelper.info("GiftPathFlow", "礼物【" + gift.giftPlayInfo.gid + "】--> 不播放(原因: 位置不可用)")
            return
        }
        ensurePathPlayer()
        // The first slot's view for the gift's type is preferred as anchor when it is attached.
        val layerView = findLayerView(gift, layerType)
        if (layerView != null) {
            anchorView = layerView
        }
        logGift(gift, "Layer $layerType path plays immediately with anchor=${anchorView.javaClass.simpleName}")
        // No finish callback, because this path does not hold a slot.
        pathPlayer?.play(gift, anchorView, null)
    }

    /**
     * 取该层第一个槽位中与礼物类型对应、且已 attach 的视图作为 Path 锚点。
     *
     * @return 找到的视图，未 attach 时返回 null
     */
    private fun findLayerView(model: GiftAnimModel, layerType: LayerType): View? {
        // Only the first slot of the layer is examined, whether or not it is busy.
        val sample = svgaViews[layerType]?.firstOrNull() ?: return null
        return when {
            model.giftPlayInfo.effect_type == GiftEffectType.MP4.effect_type ->
                sample.vapView.takeIf { it.parent != null }

            model.giftPlayInfo.effect_type == GiftEffectType.IMAGE.effect_type ->
                sample.imageView.takeIf { it.parent != null }

            else ->
                sample.svgaView.takeIf { it.parent != null }
        }
    }

    /**
     * Runs one gift in an allocated slot. Path and effect start independently, and the slot is
     * freed once the branch that owns a callback reports done, or once the timeout forces the
     * effect done. The completion runs after the slot is reset.
     */
    private fun startSlotPlayback(
        gift: GiftAnimModel,
        context: LayerSlotContext,
        completion: Runnable?,
        playEffect: Boolean,
        playPath: Boolean
    ) {
        // 容器未初始化时直接释放槽位
        if (container == null) {
            logGift(gift, "Container is not initialized, cannot play")
            // The release is posted, so the completion, which for the high layer polls the queue
            // again, runs in a later message rather than inside this call.
            playHandler.post { releaseSlotNoPlay(context, gift, completion) }
            return
        }
        val effectType = gift.giftPlayInfo.effect_type
        val targetView = context.targetView
        val pathEnabled = playPath && isPathEnabled()
        // When the path plays, an image effect is skipped: path on plus an image gift means path
        // only.
        val skipImageEffectForPath = pathEnabled && effectType == GiftEffectType.IMAGE.effect_type
        val effectEnabled = playEffect && !skipImageEffectForPath
        logGift(
            gift,
            "Ready to play gift, type: $effectType, layer: ${context.layerType}, view: ${targetView.javaClass.simpleName}, playEffect=$effectEnabled, playPath=$pathEnabled, playPathInput=$playPath, skipImageEffectForPath=$skipImageEffectForPath"
        )
        logGift(
            gift,
            "🔍 View state: parent=${targetView.parent?.javaClass?.simpleName}, parentHash=${targetView.parent?.hashCode()}, containerHash=${container?.hashCode()}, hasCallback=${completion != null}"
        )
        if (!pathEnabled && !effectEnabled) {
            logGift(gift, "No path/effect branch enabled, release slot directly")
            LogHelper.info("GiftPathFlow", "礼物【" + gift.giftPlayInfo.gid + "】--> 不播放(原因: 路径和特效均未启用)")
            // Posted like the container case; the slot is reset and the completion still runs.
            playHandler.post { releaseSlotNow(context, completion) }
            return
        }

        ensurePlayerFactory()
        if (pathEnabled) {
            ensurePathPlayer()
        }

        // 记录播放状态
        playingGifts[context.slot] = gift
        // The newest started gift becomes currentGift, and the listener is told at once.
        currentGift = gift
        notifyDisplayListener()
        LogHelper.info(
            LOG_TAG,
            "🎬 [GiftId=${gift.giftPlayInfo.gid}] Start playing, layer=${context.layerType}, activeSlots=${playingGifts.size}"
        )
        // 只有路径时由路径回调结束；有特效时由特效回调结束
        val pathOnly = pathEnabled && !effectEnabled
        // A branch with no callback starts finished: path plus effect waits only for the effect,
        // path only waits for the path, effect only waits for the effect.
        var pathFinished = !pathOnly
        var effectFinished = !effectEnabled
        var completionNotified = false

        // Proceeds once, after both flags are true; the release itself is posted to playHandler.
        fun dispatchCompletion() {
            if (completionNotified || !pathFinished || !effectFinished) {
                return
            }
            completionNotified = true
            LogHelper.debug(
                LOG_TAG,
                "wrappedCallback invoked, giftId=${gift.giftPlayInfo.gid}, layer=${context.layerType}, pathFinished=$pathFinished, effectFinished=$effectFinished"
            )
            playHandler.post {
                // A slot already reset by rebuildLayers or release is left alone, and the
                // completion is skipped.
                if (!context.slot.isBusy) {
                    return@post
                }
                LogHelper.debug(
                    LOG_TAG,
                    "Gift playback finished, giftId=${gift.giftPlayInfo.gid}, layer=${context.layerType}"
                )
                // 释放当前槽位占用，并把剩余队列推进到下一轮
                cancelSlotTimeout(context.slot)
                val finished = playingGifts.remove(context.slot)
                LogHelper.debug(
                    LOG_TAG,
                    "Slot released, remaining=${playingGifts.size}, removedGift=${finished?.giftPlayInfo?.gid}"
                )
                context.slot.reset()
                // With two low gifts playing, finishing one reports the other; with none left this
                // is null.
                currentGift = playingGifts.values.lastOrNull()
                LogHelper.debug(LOG_TAG, "Before completion run, currentPlaying=${currentGift?.giftPlayInfo?.gid}")
                // The completion runs after reset, so playNextHighGift finds the high slot free.
                completion?.run()
                LogHelper.debug(
                    LOG_TAG,
                    "After completion, hasPlaying=${hasPlayingAnimation()}, hasPending=${hasPendingWork()}"
                )
                scheduleDispatch()
            }
        }

        // Both callbacks post to playHandler and check their flag there, so repeated calls do
        // nothing after the first.
        val pathCallback = Runnable {
            playHandler.post {
                if (pathFinished) return@post
                pathFinished = true
                LogHelper.debug(
                    LOG_TAG,
                    "Gift path finished, giftId=${gift.giftPlayInfo.gid}, layer=${context.layerType}"
                )
                dispatchCompletion()
            }
        }
        // Cancels the timeout as soon as the effect reports done. Because it posts, even a call
        // made inside play or in the null-player branch runs after startSlotTimeout has
        // registered, so that timeout is removed too.
        val effectCallback = Runnable {
            playHandler.post {
                if (effectFinished) return@post
                effectFinished = true
                cancelSlotTimeout(context.slot)
                LogHelper.debug(
                    LOG_TAG,
                    "Gift effect finished, giftId=${gift.giftPlayInfo.gid}, layer=${context.layerType}"
                )
                dispatchCompletion()
            }
        }
        if (pathEnabled) {
            logGift(
                gift,
                "Path player created: ${pathPlayer?.let { ChatRoomGiftPathPlayer::class.java.simpleName }}"
            )
            // The path gets a callback only in path-only mode; next to an effect, its end is not
            // tracked.
            pathPlayer?.play(gift, targetView, if (pathOnly) pathCallback else null)
        }

        val player = if (effectEnabled) {
            context.slot.getEffectPlayer(effectType, mEffectPlayerFactory)
        } else {
            // No effect, so the view that occupy made visible is hidden again.
            targetView.visibility = View.GONE
            null
        }
        // A missing player counts as an effect that finished at once, so the slot is still freed.
        if (effectEnabled && player == null) {
            logGift(gift, "Failed to create effect player: $effectType")
            LogHelper.error("GiftAnimationManager", "Failed to create effect player: giftId=${gift.giftPlayInfo.gid}, type=$effectType")
            effectCallback.run()
        } else if (player != null) {
            logGift(gift, "Effect player created: ${player.javaClass.simpleName}")
            player.play(gift, targetView, effectCallback)
        }
        // MP4 mute is applied now and again 150 ms later by toggling to the opposite and back,
        // ending at the current muted value.
        if (effectEnabled && effectType == GiftEffectType.MP4.effect_type && targetView is com.normevex.vocoo.widget.anim.VapAnimView) {
            targetView.setMute(muted)
            playHandler.postDelayed({ targetView.setMute(muted == false); targetView.setMute(muted) }, 150)
        }
        // The timeout is armed last and only for effects; a path-only play has no timeout.
        if (effectEnabled) {
            startSlotTimeout(gift, context, effectCallback)
        }
    }

    /**
     * Resets the slot, runs the completion and schedules the idle check; the gift is not retried.
     * releaseSlotNow below does the same steps.
     */
    private fun releaseSlotNoPlay(context: LayerSlotContext, gift: GiftAnimModel, completion: Runnable?) {
        // 容器不可用时释放槽位，并触发回调继续推进队列
        LogHelper.debug(LOG_TAG, "Releasing slot=$context.slot for gift=${gift.giftPlayInfo.gid}")
        context.slot.reset()
        completion?.run()
        scheduleDispatch()
    }

    private fun releaseSlotNow(context: LayerSlotContext, completion: Runnable?) {
        // 没有可播放的分支时及时释放占用
        context.slot.reset()
        completion?.run()
        scheduleDispatch()
    }

    /**
     * Orders allocations by remainder, largest first, by comparing right against left.
     */
    private class ByRemainderDescComparator : Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            return compareValues(
                right.remainder,
                left.remainder
            )
        }
    }

    /**
     * Wraps another comparator and breaks its ties by larger originalCount.
     */
    private class ThenByOriginalSizeDescComparator(private val comparator: Comparator<HighQueueAllocation>) :
        Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            val primary = comparator.compare(left, right)
            return if (primary != 0) primary else compareValues(
                right.originalCount,
                left.originalCount
            )
        }
    }

    /**
     * Breaks ties of the wrapped comparator by smaller firstEnqueueIndex, so earlier groups come
     * first.
     */
    private class ThenByEnqueueIndexComparator(private val comparator: Comparator<HighQueueAllocation>) :
        Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            val primary = comparator.compare(left, right)
            return if (primary != 0) primary else compareValues(
                left.firstEnqueueIndex,
                right.firstEnqueueIndex
            )
        }
    }

    /**
     * Orders groups by the enqueueIndex of their last entry, newest first.
     */
    private class LastGroupKeyComparator : Comparator<List<QueuedGift>> {
        override fun compare(left: List<QueuedGift>, right: List<QueuedGift>): Int {
            val leftSequence = left.last().enqueueIndex
            val rightSequence = right.last().enqueueIndex
            return compareValues(rightSequence, leftSequence)
        }
    }

    /**
     * A Grouping keyed by groupKey over the given entries, usable with eachCount and similar
     * operations.
     */
    private class GroupKeyGrouping(private val iterable: Iterable<QueuedGift>) :
        Grouping<QueuedGift, String> {
        override fun keyOf(element: QueuedGift): String {
            return element.groupKey
        }

        override fun sourceIterator(): Iterator<QueuedGift> {
            return iterable.iterator()
        }
    }

    /**
     * Ascending enqueueIndex, which is the queue's arrival order.
     */
    private class BySequenceComparator : Comparator<QueuedGift> {
        override fun compare(left: QueuedGift, right: QueuedGift): Int {
            return compareValues(
                left.enqueueIndex,
                right.enqueueIndex
            )
        }
    }

    /**
     * Receiver bound to one gift's download; it acts only on intents whose url extra equals the
     * gift's effects URL and which carry a non-empty file_path extra.
     */
    private class DownloadReceiver(
        private val model: GiftAnimModel,
        private val manager: GiftAnimManager,
        private val view: SVGAImageView,
        private val runnable: Runnable
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadUrl = intent.getStringExtra("url")
            val filePath = intent.getStringExtra("file_path")
            if (model.giftPlayInfo.effectsUrl == downloadUrl && !TextUtils.isEmpty(filePath)) {
                // Unregisters on the first matching intent, whether or not the file exists; a
                // missing file goes to retryOrFail.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                val file = File(filePath)
                if (file.exists()) {
                    manager.logGift(
                        model,
                        "Gift animation downloaded, start parsing: $filePath"
                    )
                    manager.parseLocalFile(file, model, view, runnable)
                } else {
                    manager.logGift(
                        model,
                        "Download completed but file is missing: $filePath"
                    )
                    manager.retryOrFail(model, runnable)
                }
            }
        }
    }
}
