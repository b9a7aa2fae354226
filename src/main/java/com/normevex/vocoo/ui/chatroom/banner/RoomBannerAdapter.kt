/*
 * Maps room banner messages to view holders by type and plays a PAG animation for each, filling it
 * with the sender, receiver, gift, game or lottery data from the message. Most holders read their
 * animation bytes from assets once per holder, choosing the file by the user's saved language,
 * then load a PAGFile on every bind, play it and pass it to PagDynamicUtil to fill. Binds share
 * one counter: each bind takes a fresh token and stores it in a view tag, and later checks compare
 * against that tag, so work started for an earlier bind can tell when the view has been rebound,
 * recycled or detached. Relationship gift banners load three bitmaps on an IO thread and fall back
 * to the plain or high-value gift banner when that path fails.
 */
package com.normevex.vocoo.ui.chatroom.banner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemLuckBagRoomBannerBinding
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.ktx.loadBitmapBlocking
import com.normevex.vocoo.ktx.playFile
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomBanner
import com.normevex.vocoo.utils.LanguageUtils
import com.normevex.vocoo.utils.PagDynamicUtil
import common.utils.LogHelper
import common.widget.ItemAdapter
import common.widget.ViewHolder
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile

/**
 * 房间公告 Adapter
 */
class RoomBannerAdapter(
    val onItemClick: ((NimCustomMessageRoomBanner) -> Unit)? = null,
) : ItemAdapter<NimCustomMessageRoomBanner>() {

    /**
     * 类型
     */
    override fun getItemType(data: NimCustomMessageRoomBanner): Int {
        // Gift banners (type 2 or 5) that carry a relationship candidate get view type 6, so they
        // use RelationshipGiftViewHolder. For example, type 5 with a candidate gives 6, type 5
        // without one stays 5, and type 3 stays 3.
        return if ((data.type == 2 || data.type == 5) && data.relationshipCandidate != null) {
            6  // 关系礼物叠加 PAG
        } else {
            // Any other type value is passed through unchanged. Values with no branch in
            // createHolder, such as 0 or 7, end up on the empty holder.
            data.type
        }
    }

    /**
     * 布局
     */
    override fun createHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // Every non-empty holder inflates the same item layout and differs only in how it binds.
        // Any view type not matched below gets the empty banner layout.
        1 -> LuckBagViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        2 -> GiftViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        4 -> LotteryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        5 -> GiftHighViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        // View type 6 is produced only by getItemType, for gift banners that have a relationship
        // candidate.
        6 -> RelationshipGiftViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        3 -> GameViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.itemLuckBagRoomBanner,
                    null,
                    false
                )
        )

        else -> EmptyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    AppResources.LayoutIds.emptyRoomBanner,
                    null,
                    false
                )
        )
    }

    /**
     * The counter belongs to the companion object, so tokens are unique across all adapter
     * instances, not just within one list.
     */
    companion object {
        /**
         * 播放 token 递增计数器，用于 View 级防复用 Tag
         */
        private val tokenCounter = AtomicLong(0L)
        private const val TAG = "RoomBannerAdapter"
    }

    /**
     * 当前语言（读取用户设置的语言，匹配不到时兜底 En）
     */
    private val language: Language by lazy {
        // The language is read once, on first use, and then kept for the life of this adapter. A
        // language change made later is only picked up by a new adapter. A saved value that
        // matches no Language entry, ignoring case, falls back to En.
        val savedLanguage = LanguageUtils.getUserSetLanguage()
        Language.entries.firstOrNull {
            it.name.equals(savedLanguage, ignoreCase = true)
        } ?: Language.En
    }

    /**
     * 关系触发礼物后拉取的三张位图（礼物图标 + 双方头像）
     */
    private data class RelationshipGiftBitmaps(
        val gift: Bitmap,
        val sender: Bitmap,
        val receiver: Bitmap,
    )

    /**
     * 礼物播报 PAG 文件路径，根据当前语言切换。
     */
    private fun getGiftPagPath(isHigh: Boolean): String {
        /**
         * isHigh selects the high-value gift file and false selects the regular barrage file. Tr
         * and Ar each have their own variant, and every other language uses the default file.
         */
        return if (isHigh) {
            when (language) {
                Language.Tr -> "room_banner/giftHighBanner_tr.pag"
                Language.Ar -> "room_banner/giftHighBanner_ar.pag"
                else -> "room_banner/giftHighBanner.pag"
            }
        } else {
            when (language) {
                Language.Tr -> "room_banner/giftBarrage_tr.pag"
                Language.Ar -> "room_banner/giftBarrage_ar.pag"
                else -> "room_banner/giftBarrage.pag"
            }
        }
    }

    /**
     * View 仍在窗口上且 Tag 中的 token 与传入的一致时，才认为本次播放仍有效
     */
    private fun isViewTokenCurrent(view: View, token: Long): Boolean {
        // A cleared tag (null) or a tag holding a newer token both fail this check. A view that
        // has been detached from the window also fails, even if its token still matches.
        val current = view.getTag(AppResources.ViewIds.bannerPlayToken) as? Long
        return view.isAttachedToWindow && current != null && current == token
    }

    /**
     * 读取 assets 文件，失败时返回 null
     */
    private fun View.readAssetBytes(path: String): ByteArray? {
        // Any exception thrown while opening or reading the asset, such as a missing file, is
        // turned into a null result, which callers treat the same as having no animation.
        return runCatching {
            context.assets.open(path).use { it.readBytes() }
        }.onFailure { it.message }.getOrNull()
    }

    private fun setViewToken(view: View, token: Long) {
        view.setTag(AppResources.ViewIds.bannerPlayToken, token)
    }

    private fun nextToken(): Long {
        // Each call returns a strictly larger value, starting at 1, so a token written by a later
        // bind never equals one captured by an earlier bind.
        return tokenCounter.incrementAndGet()
    }

    private fun getRelationshipPagPath(relationType: Int?): String? {
        // Relation types 1 to 4 each have their own animation file. Any other value, or null,
        // gives null, which makes the relationship holder fall back to the gift banner.
        return when (relationType) {
            1 -> "room_banner/relationship_habibi.pag"
            2 -> "room_banner/relationship_bestie.pag"
            3 -> "room_banner/relationship_cp.pag"
            4 -> "room_banner/relationship_confidant.pag"
            else -> null
        }
    }

    private fun clearViewTag(view: View) {
        // Clearing the tag makes isViewTokenCurrent false for every token handed out before, so
        // any pending work from an earlier bind stops touching this view.
        view.setTag(AppResources.ViewIds.bannerPlayToken, null)
    }

    private fun loadPagFile(bytes: ByteArray?): PAGFile? {
        // Null or empty bytes return null without calling PAGFile.Load. The nullable result lets
        // callers decide what to do when no animation is available.
        if (bytes != null && bytes.isNotEmpty()) {
            return PAGFile.Load(bytes)
        }
        return null
    }

    private fun bindGift(
        binding: ItemLuckBagRoomBannerBinding,
        banner: NimCustomMessageRoomBanner,
        pagBytes: ByteArray?,
        isHigh: Boolean,
        logTag: String
    ): Boolean {
        // Returns true only if the animation was loaded and its fill was started. Plain gift
        // holders ignore the result, and the relationship holder's synchronous fallback path does
        // the same.
        return try {
            val pag = loadPagFile(pagBytes)
            if (pag == null) {
                // Clearing the tag here stops any pending work from an earlier bind from writing
                // into a view that now has no animation.
                clearViewTag(binding.svgaView)
                return false
            }
            // The token is written to the view before play and fill start, so the check passed to
            // PagDynamicUtil compares against this bind.
            val token = nextToken()
            setViewToken(binding.svgaView, token)

            binding.click.setDebouncedClick {
                onItemClick?.invoke(banner)
            }
            val num = banner.global_banner?.data?.special_gift?.num?.toInt()
            if (num != null) {
                // For example, a count of 3 shows the text "x3" followed by a non-breaking space.
                // A count of 1 or less hides the label, as does a missing count.
                binding.number.text = "x${num}\u00A0"
                binding.number.visibility = if (num > 1) View.VISIBLE else View.GONE
            } else {
                binding.number.visibility = View.GONE
            }

            val gift = banner.global_banner?.data?.special_gift
            binding.svgaView.playFile(pag, 0, autoPlay = true)

            // High-value banners use the fill variant that also takes the current language. Both
            // variants receive a lambda that tests whether this bind's token still matches the
            // view.
            if (isHigh) {
                PagDynamicUtil.fillGiftCardByLanguage(
                    view = binding.svgaView,
                    fromInfo = gift?.sender,
                    toInfo = gift?.receiver,
                    giftUrl = gift?.gift_info?.icon,
                    pagFile = pag,
                    language = language
                ) { isViewTokenCurrent(binding.svgaView, token) }
            } else {
                PagDynamicUtil.fillGiftCard(
                    view = binding.svgaView,
                    fromInfo = gift?.sender,
                    toInfo = gift?.receiver,
                    giftUrl = gift?.gift_info?.icon,
                    pagFile = pag
                ) { isViewTokenCurrent(binding.svgaView, token) }
            }
            true
        } catch (e: Exception) {
            // Any exception is logged with the caller's logTag and reported as false rather than
            // thrown to the list.
            LogHelper.info(TAG, "$logTag ${e.message}")
            false
        }
    }

    /**
     * This runs blocking image loads, so it is called only inside withContext(Dispatchers.IO). It
     * returns null as soon as any of these is missing: the gift data, its icon URL, an avatar URL,
     * or any of the three loaded bitmaps. That null sends the relationship holder to the fallback.
     */
    private fun loadRelationshipBitmapsFor(
        banner: NimCustomMessageRoomBanner,
        context: Context,
    ): RelationshipGiftBitmaps? {
        val gift = banner.global_banner?.data?.special_gift ?: return null
        val giftIconUrl = gift.gift_info?.icon?.toAbsoluteUrl()?.resizeImage(50, 50) ?: return null
        // The three loads run one after another. The gift icon is loaded without circle cropping,
        // and both avatars are circle-cropped.
        val giftBmp = giftIconUrl.loadBitmapBlocking(context, timeLimitedMs = 1000, useCircleCrop = false) ?: return null
        val senderAvatar = gift.sender?.user_base_info?.avatar?.toAbsoluteUrl()?.resizeImage(50, 50) ?: return null
        val senderBmp = senderAvatar.loadBitmapBlocking(context, timeLimitedMs = 1000, useCircleCrop = true) ?: return null
        val receiverAvatar = gift.receiver?.user_base_info?.avatar?.toAbsoluteUrl()?.resizeImage(50, 50) ?: return null
        val receiverBmp = receiverAvatar.loadBitmapBlocking(context, timeLimitedMs = 1000, useCircleCrop = true) ?: return null
        return RelationshipGiftBitmaps(gift = giftBmp, sender = senderBmp, receiver = receiverBmp)
    }

    // ===================== 空 Holder =====================

    inner class EmptyViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {
        /**
         * No binding is done here. Unknown banner types just show the empty layout.
         */
        override fun onBind(data: NimCustomMessageRoomBanner) {}
    }

    // ===================== 红包 Holder =====================

    /**
     * 红包播报 ViewHolder（type = 1）
     */
    inner class LuckBagViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        /**
         * PAG 文件字节流（只加载一次）
         */
        private val pagBytes: ByteArray? by lazy {
            // The bytes are read once per holder instance. Arabic has its own file, and every
            // other language, including Tr, uses the default file.
            binding.root.readAssetBytes("")
            val filePath = when (language) {
                Language.Ar -> "room_banner/luckBag_ar.pag"
                else -> "room_banner/luckBag.pag"
            }
            binding.root.readAssetBytes(filePath)
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            // Stopping playback and clearing the tag together make sure a recycled view neither
            // keeps animating nor accepts fills started for its previous data.
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        @SuppressLint("SuspiciousIndentation")
        override fun onBind(data: NimCustomMessageRoomBanner) {
            try {
                // When there are no animation bytes, the tag is cleared and the bind returns
                // without setting a click handler or playing anything.
                val pag = loadPagFile(pagBytes) ?: run {
                    clearViewTag(binding.svgaView)
                    return
                }
                val token = nextToken()
                setViewToken(binding.svgaView, token)

                // 点击回调
                binding.click.setDebouncedClick {
                    onItemClick?.invoke(data)
                }

                // 播放 PAG 动画
                binding.svgaView.playFile(pag, 0, autoPlay = true)

                // 填充发红包用户信息，token 失效后不再更新
                val sender = data.global_banner?.data?.send_red_packet?.sender
                // The sender may be null when the message has no red packet data. The lambda lets
                // the fill check this bind's token.
                com.normevex.vocoo.utils.PagDynamicUtil.fillLuckBag(
                    view = binding.svgaView,
                    fromInfo = sender,
                    pagFile = pag
                ) { isViewTokenCurrent(binding.svgaView, token) }

            } catch (e: Exception) {
                LogHelper.info(TAG, "LuckBagViewHolder ${e.message}")
            }
        }
    }

    // ===================== 抽奖 Holder =====================

    /**
     * 抽奖播报 ViewHolder（type = 4）
     */
    inner class LotteryViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        private val pagBytes: ByteArray? by lazy {
            // Only Arabic has its own file here. Tr and every other language use the default.
            val filePath = if (language == Language.Ar) "room_banner/inviteBarrage_ar.pag" else "room_banner/inviteBarrage.pag"
            binding.root.readAssetBytes(filePath)
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        override fun onBind(data: NimCustomMessageRoomBanner) {
            try {
                val pag = loadPagFile(pagBytes) ?: run {
                    clearViewTag(binding.svgaView)
                    return
                }
                val token = nextToken()
                setViewToken(binding.svgaView, token)

                // 点击回调
                binding.click.setDebouncedClick {
                    onItemClick?.invoke(data)
                }

                // 播放 PAG 动画
                binding.svgaView.playFile(pag, 0, autoPlay = true)

                // 填充用户名和金币数量
                val userName = data.global_banner?.data?.lottery?.user_name ?: ""
                // Missing lottery fields are replaced by an empty name and zero coins. Unlike the
                // other fills, this call receives no token check.
                val goldCoin = data.global_banner?.data?.lottery?.gold_coin ?: 0
                com.normevex.vocoo.utils.PagDynamicUtil.fillInvitation(userName, goldCoin, pag)

            } catch (e: Exception) {
                // Exceptions are only logged, so a failed bind leaves the view in whatever state
                // it had reached.
                LogHelper.info(TAG, "LuckBagViewHolder ${e.message}")
            }
        }
    }

    // ===================== 礼物 Holder =====================

    /**
     * 礼物播报 ViewHolder（type = 2，普通礼物）
     */
    inner class GiftViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        private val pagBytes: ByteArray? by lazy {
            binding.root.readAssetBytes(getGiftPagPath(false))
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        override fun onBind(data: NimCustomMessageRoomBanner) {
            // Uses the regular barrage animation. The Boolean result is not needed here.
            bindGift(binding, data, pagBytes, false, "GiftViewHolder")
        }
    }

    /**
     * 高价值礼物播报 ViewHolder（type = 5）
     */
    inner class GiftHighViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        private val pagBytes: ByteArray? by lazy {
            binding.root.readAssetBytes(getGiftPagPath(true))
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        override fun onBind(data: NimCustomMessageRoomBanner) {
            // Uses the high-value animation and the language-aware fill.
            bindGift(binding, data, pagBytes, true, "GiftHighViewHolder")
        }
    }

    // ===================== 关系礼物 Holder =====================

    /**
     * 关系礼物播报 ViewHolder
     * 关系 PAG 加载或填充失败时降级为普通礼物播报
     */
    inner class RelationshipGiftViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        /**
         * Both fallback files are read lazily, and only when a fallback is actually taken, then
         * kept for later binds on this holder.
         */
        private val barragePagBytes: ByteArray? by lazy {
            binding.root.readAssetBytes(getGiftPagPath(false))
        }

        private val highPagBytes: ByteArray? by lazy {
            binding.root.readAssetBytes(getGiftPagPath(true))
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        override fun onBind(data: NimCustomMessageRoomBanner) {
            // 按关系类型读取对应的关系礼物 PAG
            val path = getRelationshipPagPath(data.relationshipCandidate?.relation_type)
            // The relationship file is read from assets on every bind, because its path depends on
            // the relation type of each message.
            val pagBytes = if (path != null) {
                binding.root.readAssetBytes(path)
            } else {
                null
            }
            val afterRelationship = bindRelationshipPag(data, pagBytes)
            // A false result here means the relationship path failed before its coroutine was
            // launched. Failures that happen after the launch go through bindFallback instead. For
            // example, relation type 9 gives no path, so a type 5 banner falls straight back to
            // the high-value gift animation.
            if (!afterRelationship) {
                val isHigh = data.type == 5
                bindGift(binding, data, if (isHigh) highPagBytes else barragePagBytes, isHigh, "RelationshipGiftFallback")
            }
        }

        private fun bindFallback(data: NimCustomMessageRoomBanner, token: Long) {
            // 关系 PAG 路径失败时，降级到正常礼物 PAG（GiftViewHolder / GiftHighViewHolder 的路径）
            if (!isViewTokenCurrent(binding.svgaView, token)) return
            val isHigh = data.type == 5
            bindGift(binding, data, if (isHigh) highPagBytes else barragePagBytes, isHigh, "RelationshipGiftFallback")
        }

        /**
         * 加载关系 PAG，异步加载礼物图标与双方头像后填充并播放
         */
        private fun bindRelationshipPag(data: NimCustomMessageRoomBanner, pagBytes: ByteArray?): Boolean {
            try {
                val pag = loadPagFile(pagBytes)
                if (pag == null) {
                    clearViewTag(binding.svgaView)
                    return false
                }
                // Playback of any earlier animation is stopped right away, because the new file
                // only starts playing after the bitmaps have arrived.
                binding.svgaView.stop(clearObject = false)
                val token = nextToken()
                setViewToken(binding.svgaView, token)

                binding.click.setDebouncedClick {
                    onItemClick?.invoke(data)
                }
                val num = data.global_banner?.data?.special_gift?.num?.toInt()
                if (num != null) {
                    binding.number.text = "x${num}\u00A0"
                    binding.number.visibility = if (num > 1) View.VISIBLE else View.GONE
                } else {
                    binding.number.visibility = View.GONE
                }

                val special_gift = data.global_banner?.data?.special_gift
                val appContext = binding.root.context.applicationContext
                // The coroutine starts on Main.immediate, so it runs at once on the main thread
                // until the IO switch. Only the blocking bitmap loads run off the main thread.
                val job = scope.launch {
                    val bitmaps = withContext(Dispatchers.IO) {
                        loadRelationshipBitmapsFor(data, appContext)
                    }
                    // When this check fails, the view was recycled, rebound or detached while the
                    // bitmaps were loading, so the result is dropped without a fallback.
                    if (!isViewTokenCurrent(binding.svgaView, token)) return@launch
                    if (bitmaps == null) {
                        bindFallback(data, token)
                        return@launch
                    }
                    val charFound = com.normevex.vocoo.utils.PagDynamicUtil.fillRelationshipGift(
                        view = binding.svgaView,
                        senderInfo = special_gift?.sender,
                        receiverInfo = special_gift?.receiver,
                        giftBitmap = bitmaps.gift,
                        senderBitmap = bitmaps.sender,
                        receiverBitmap = bitmaps.receiver,
                        pagFile = pag
                    )
                    // The token is checked again after the fill so that play or fallback only
                    // happens while this bind still owns the view.
                    if (!isViewTokenCurrent(binding.svgaView, token)) return@launch
                    // charFound false means the relationship fill did not succeed, so the banner
                    // falls back to the regular gift animation instead of playing a partly filled
                    // relationship animation.
                    if (charFound) {
                        binding.svgaView.playFile(pag, 0, autoPlay = true)
                    } else {
                        bindFallback(data, token)
                    }
                }
                // The launched job is kept on the view under its own tag, separate from the play
                // token.
                binding.svgaView.setTag(com.normevex.vocoo.AppResources.ViewIds.bannerLoadJob, job)

                // Returning true only means the async path has started. Its final outcome, played
                // or fallen back, is decided inside the coroutine.
                return true

            } catch (e: Exception) {
                LogHelper.info(TAG, "RelationshipGiftViewHolder ${e.message}")
                return false
            }
        }
    }

    // ===================== 小游戏 Holder =====================

    /**
     * 小游戏播报 ViewHolder（type = 3）
     */
    inner class GameViewHolder(view: View) : ViewHolder<NimCustomMessageRoomBanner>(view) {

        val binding = ItemLuckBagRoomBannerBinding.bind(view)

        /**
         * 当前语言（读取用户设置的语言，匹配不到时兜底 En）
         */
        private val language: Language by lazy {
            // This lazy property hides the adapter's language inside this holder, with the same
            // lookup and En fallback, but it is evaluated once per holder instead of once per
            // adapter.
            val savedLanguage = LanguageUtils.getUserSetLanguage()
            Language.entries.firstOrNull {
                it.name.equals(savedLanguage, ignoreCase = true)
            } ?: Language.En
        }

        private val pagBytes: ByteArray? by lazy {
            // Tr and Ar have their own game files. En and every other language use the default
            // file.
            val filePath = when (language) {
                Language.En -> "room_banner/gameBarrage.pag"
                Language.Tr -> "room_banner/gameBarrage_tr.pag"
                Language.Ar -> "room_banner/gameBarrage_ar.pag"
                else -> "room_banner/gameBarrage.pag"
            }
            binding.root.readAssetBytes(filePath)
        }

        /**
         * ViewHolder 回收时停止并清理 PAG 动画。
         */
        override fun onRecycle() {
            binding.svgaView.stop(clearObject = false)
            clearViewTag(binding.svgaView)
        }

        override fun onBind(data: NimCustomMessageRoomBanner) {
            try {
                val pag = loadPagFile(pagBytes) ?: run {
                    clearViewTag(binding.svgaView)
                    return
                }
                val token = nextToken()
                setViewToken(binding.svgaView, token)

                // 点击回调
                binding.click.setDebouncedClick { onItemClick?.invoke(data) }

                // 播放 PAG 动画
                binding.svgaView.playFile(pag, 0, autoPlay = true)

                // 填充游戏数据
                val game = data.global_banner?.data?.game
                // The game data may be null. The lambda lets the fill check this bind's token.
                com.normevex.vocoo.utils.PagDynamicUtil.fillGameCard(
                    binding.svgaView, game, pag
                ) { isViewTokenCurrent(binding.svgaView, token) }

            } catch (e: Exception) {
                LogHelper.info(TAG, "GameViewHolder ${e.message}")
            }
        }
    }

    // 用于 Relationship Bitmap 异步加载时的协程
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
}
