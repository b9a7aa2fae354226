/*
 * Shows an item's SVGA animation over the holder's static image, hiding the image once loading
 * calls back. Payload 2 hides the animation and queues its view in the companion pool, which
 * clears one queued view per posted run on the main looper. Payload 3 removes the view from the
 * pool and reloads it. A full bind also removes the view from the queue before loading, so a
 * pending clear does not wipe content that is loading again.
 */
package com.normevex.vocoo.ui.bag.provider

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.ItemBagBaseBinding
import com.normevex.vocoo.ktx.clearSvga
import com.normevex.vocoo.ktx.getFileExtension
import com.normevex.vocoo.ktx.loadSvga
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.widget.SVGAItemImageView
import java.util.LinkedList

class SvgaBagItemProvider(val viewType: Int) : BagItemProvider {

    /** Queues views whose SVGA content is cleared one per frame on the main thread. */
    companion object SvgaPool {
        /**
         * True while a drain runnable is posted; it stops schedulePump from posting a second
         * drain.
         */
        private var running = false
        private val mainHandler = Handler(Looper.getMainLooper())
        private val activeViews = LinkedList<SVGAItemImageView>()

        fun release(viewItem: SVGAItemImageView) {
            activeViews.remove(viewItem)
        }

        fun acquire(viewItem: SVGAItemImageView) {
            // Duplicates are skipped, so a view is queued at most once.
            if (!activeViews.contains(viewItem)) {
                activeViews.add(viewItem)
                schedulePump()
            }
        }

        private fun schedulePump() {
            if (running) return
            running = true
            mainHandler.post(PoolDrainRunnable())
        }
        private class PoolDrainRunnable : Runnable {
            override fun run() {
                // Each run clears the head of the queue. With three queued views, the last clear
                // happens about 32 ms after the first run, because each run waits 16 ms before the
                // next.
                activeViews.poll()?.clearSvga()
                if (activeViews.isNotEmpty()) {
                    mainHandler.postDelayed(this, 16L)
                } else {
                    running = false
                }
            }
        }
    }

    /**
     * Holds only the latest view from createView, and every bind and payload call on this provider
     * shares it.
     */
    lateinit var svgaItemImageView: SVGAItemImageView

    override fun createView(parent: ViewGroup): View {
        svgaItemImageView = SVGAItemImageView(parent.context)
        svgaItemImageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parent.addView(svgaItemImageView)
        return svgaItemImageView
    }

    override fun matchesViewType(viewType: Int): Boolean {
        return this.viewType == viewType
    }

    override fun bindWithPayloads(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?,
        payloads: List<Any>
    ) {
        // Only the first payload is read, and only when it is an Int; any other payload does
        // nothing.
        val payload = payloads.firstOrNull() as? Int ?: return
        if (payload == 2) {
            holder.binding.image.visibility = View.VISIBLE
            svgaItemImageView.visibility = View.GONE
            svgaItemImageView.release()
            SvgaPool.acquire(svgaItemImageView)
        } else if (payload == 3) {
            SvgaPool.release(svgaItemImageView)
            svgaItemImageView.visibility = View.VISIBLE
            loadSvga(holder, position, item)
        }
    }

    override fun bind(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    ) {
        SvgaPool.release(svgaItemImageView)
        loadSvga(holder, position, item)
    }

    private fun loadSvga(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemBagBaseBinding>,
        position: Int,
        item: ResponseBagItem?
    ) {
        // Items whose image does not have the svga extension, and null items, skip loading and
        // leave the static image as it was.
        if (item?.image?.getFileExtension() == "svga") {
            // The result callback hides the static image and returns true.
            svgaItemImageView.loadSvga(item.image, true, position) { svga ->
                holder.binding.image.visibility = View.GONE
                true
            }
        }
    }

}
