package com.normevex.vocoo.ui.bag.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bagprovider.BagItemProviderFactory
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemBagBaseBinding
import com.normevex.vocoo.ktx.clearSvga
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.loadDrawableTagged
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setHeightDp
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.bag.provider.BagItemProvider
import com.normevex.vocoo.widget.SVGAItemImageView

/**
 * Main dispatcher adapter for the bag tabs.
 *
 * Mode 8 keeps its dedicated full-span layout. All other modes use the normal bag item shell
 * and let `BagItemProviderFactory` decide which provider should render the content area.
 */
class BagAdapter(var mode: Int) : BaseViewBindingQuickAdapter<ResponseBagItem, ItemBagBaseBinding>() {

    /** Invoked when the countdown of a bound item runs out. */
    var clickListener: ((ResponseBagItem) -> Unit)? = null

    private val logTag = "BagAdapter"

    companion object {
        const val STATE_NORMAL = 0
        const val STATE_USED = 1
        const val STATE_EXPIRED = 2
        const val STATE_LOCKED = 3
    }

    override fun onCreateViewBinding(parent: ViewGroup): ItemBagBaseBinding =
        ItemBagBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    /**
     * Binds the shared bag shell and resolves the mode-specific content provider.
     *
     * Mode 8 renders only a large background image. Other modes use `BagItemProviderFactory`
     * to mount custom content into the standard shell.
     */
    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    ) {
        // Rows without data keep whatever the holder last showed.
        if (item == null) return
        holder.binding.image.tag = position
        val CONTENT_TAG_HOLDER = R.id.contentTag

        if (mode == 8) {
            // Mode 8 uses only the large background image, so the shell's card background is
            // removed.
            holder.binding.bagItemMain.background = null
            holder.binding.bagItemMain.setHeightDp(height = dpToPxApp(172))
            holder.binding.background.loadImage(item.icon, R.drawable.bag_details_bg_default)

            // Clearing both the views and the provider tag means a later non-8 bind on this holder
            // builds a new provider instead of reusing one.
            holder.binding.content.removeAllViews()
            holder.binding.content.setTag(CONTENT_TAG_HOLDER, null)
            holder.binding.background.visibility = View.VISIBLE
        } else {
            holder.binding.bagItemMain.setBackgroundResource(R.drawable.bag_item_bg)
            holder.binding.bagItemMain.setHeightDp(height = dpToPxApp(132))
            holder.binding.background.visibility = View.GONE

            // The mounted provider is kept in the content view's tag, so a recycled holder can
            // keep its content views.
            var contentProvider = holder.binding.content.getTag(CONTENT_TAG_HOLDER) as? BagItemProvider
            // If the mounted provider already matches the mode, its views stay and bind is
            // skipped. The exception is a mode 10 item whose level_premium_number_card_extra_info
            // is null, which is rebound.
            if (contentProvider != null && contentProvider.matchesViewType(mode)) {
                if (mode != 10 || item.level_premium_number_card_extra_info != null) {
                    contentProvider = null
                }
            } else {
                // Views from another provider are removed before a new one is mounted into the
                // same container.
                holder.binding.content.removeAllViews()
                contentProvider = BagItemProviderFactory.create(mode, item)?.also { provider ->
                    provider.createView(holder.binding.content)
                    holder.binding.content.setTag(CONTENT_TAG_HOLDER, provider)
                }
            }

            contentProvider?.bind(holder, position, item)

            if (contentProvider != null) {
                // The shared icon shows only for full-span providers. When no provider bound, the
                // visibility from the previous bind stays.
                holder.binding.image.visibility = if (contentProvider.isFullSpan()) View.VISIBLE else View.GONE
            }
        }

        holder.binding.image.loadDrawableTagged(item.icon, position) { drawable ->
            holder.binding.image.setImageDrawable(drawable)
        }

        // Display expiration time
        val expireTime = formatRemainingTime(item.expire_at)
        // A blank string from formatRemainingTime hides the whole time group.
        holder.binding.groupTime.visibility = if (expireTime.isNotBlank()) View.VISIBLE else View.GONE
        holder.binding.time.text = expireTime

        // Handle countdown ticker
        val oldTag = holder.itemView.tag as? ExpireCountdown
        // A recycled holder may still be ticking for its previous item. Cancelling first stops two
        // runnables from writing into the same time view.
        oldTag?.cancel()

        // Expiration time is an absolute timestamp in seconds
        holder.itemView.tag = ExpireCountdown(item, holder.binding, clickListener).apply { start() }

        // Update button visibility based on item state
        holder.binding.use.visibility = if (!item.isUsed()) View.VISIBLE else View.GONE
        holder.binding.remove.visibility = if (item.isUsed()) View.VISIBLE else View.GONE
        holder.binding.using.visibility = if (item.isUsed()) View.VISIBLE else View.GONE

        // This runs after the isUsed buttons, so in mode 10 use is always hidden and otherwise
        // always shown.
        holder.binding.idCardSetting.visibility = if (mode == 10) View.VISIBLE else View.GONE
        holder.binding.use.visibility = if (mode == 10) View.GONE else View.VISIBLE
    }

    /**
     * Updates only mutable button state and forwards lightweight payload refreshes to the active
     * provider.
     */
    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?,
        payloads: List<Any>
    ) {
        if (item == null) return
        // Payload 0 refreshes only the use/remove/using buttons
        if (payloads.contains(0)) {
            holder.binding.use.visibility = if (!item.isUsed()) View.VISIBLE else View.GONE
            holder.binding.remove.visibility = if (item.isUsed()) View.VISIBLE else View.GONE
            holder.binding.using.visibility = if (item.isUsed()) View.VISIBLE else View.GONE
        }
        // The provider gets every payload, including 0.
        val provider = holder.binding.content.getTag(R.id.contentTag) as? BagItemProvider
        provider?.bindWithPayloads(holder, position, item, payloads)
    }

    /** Cancels the countdown runnable and releases SVGA resources of the content view. */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // This stops the countdown from reposting against a row that now belongs to another
        // position.
        val tag = holder.itemView.tag as? ExpireCountdown
        tag?.cancel()
        // Clear SVGA resources for view recycling
        val binding = (holder as? BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>)?.binding
        // Only the first content child is checked for SVGA.
        val contentChild = binding?.content?.getChildAt(0)
        if (contentChild is SVGAItemImageView) {
            contentChild.clearSvga()
        }
    }

    /** Small countdown helper reused across the shared bag shell regardless of provider type. */
    private class ExpireCountdown(
        private val item: ResponseBagItem,
        private val binding: ItemBagBaseBinding,
        private val onExpired: ((ResponseBagItem) -> Unit)?
    ) : Runnable {
        /**
         * run() checks this flag, so a tick that is already running does nothing after cancel().
         */
        private var cancelled = false
        private val resumeColor = binding.time.currentTextColor

        fun start() {
            // The first tick runs at once, then every 1000 ms.
            cancelled = false
            run()
        }

        fun cancel() {
            cancelled = true
            binding.root.removeCallbacks(this)
        }

        override fun run() {
            if (cancelled) return
            val nowSec = System.currentTimeMillis() / 1000
            // A value that does not parse becomes 0. That is always in the past, so it counts as
            // expired unless it is "-1" or blank.
            val expirySec = item.expire_at.toLongOrNull() ?: 0L
            // For example, an expiry of nowSec + 90 keeps ticking, and nowSec - 1 stops. "-1" and
            // blank never stop on their own.
            if (expirySec >= nowSec || item.expire_at == "-1" || item.expire_at.isBlank()) {
                val timeStr = formatRemainingTime(item.expire_at)
                binding.groupTime.visibility = if (timeStr.isNotBlank()) View.VISIBLE else View.GONE
                binding.time.text = timeStr
                // This posts on root, the same view cancel() removes callbacks from.
                binding.root.postDelayed(this, 1000)
            } else {
                binding.groupTime.visibility = View.GONE
                // There is no repost after this, so onExpired fires at most once per countdown.
                onExpired?.invoke(item)
            }
        }
    }
}
