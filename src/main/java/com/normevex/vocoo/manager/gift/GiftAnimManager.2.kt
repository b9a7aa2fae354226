package com.normevex.vocoo.manager.gift

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.opensource.svgaplayer.SVGAImageView
import java.io.File
import kotlin.comparisons.compareValues
import kotlin.collections.Grouping

class GiftAnimManager {

    /**
     * Larger remainderValue sorts first, because right is compared against left.
     */
    class ByRemainderDescComparator : Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            return compareValues(
                right.remainderValue,
                left.remainderValue
            )
        }
    }

    /**
     * Decorator: when the wrapped comparator ties, the larger originalSize sorts first.
     */
    class ThenByOriginalSizeDescComparator(private val comparator: Comparator<HighQueueAllocation>) :
        Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            val primary = comparator.compare(left, right)
            return if (primary != 0) primary else compareValues(
                right.originalSize,
                left.originalSize
            )
        }
    }

    /**
     * Decorator: the final tie-break puts the smaller enqueueIndex first, so equal entries keep
     * their enqueue order.
     */
    class ThenByEnqueueIndexComparator(private val comparator: Comparator<HighQueueAllocation>) :
        Comparator<HighQueueAllocation> {
        override fun compare(left: HighQueueAllocation, right: HighQueueAllocation): Int {
            val primary = comparator.compare(left, right)
            return if (primary != 0) primary else compareValues(
                left.enqueueIndex,
                right.enqueueIndex
            )
        }
    }

    /**
     * Groups whose last element has the higher sequence sort first. Every list must be non-empty,
     * or last() throws.
     */
    class LastGroupKeyComparator : Comparator<List<QueuedGift>> {
        override fun compare(left: List<QueuedGift>, right: List<QueuedGift>): Int {
            val leftSequence = left.last().sequence
            val rightSequence = right.last().sequence
            return compareValues(rightSequence, leftSequence)
        }
    }

    /**
     * Keys gifts by groupKeyText. sourceIterator() asks the iterable for a fresh iterator on each
     * call.
     */
    class GroupKeyGrouping(private val iterable: Iterable<QueuedGift>) :
        Grouping<QueuedGift, String> {
        override fun keyOf(element: QueuedGift): String {
            return element.groupKeyText
        }

        override fun sourceIterator(): Iterator<QueuedGift> {
            return iterable.iterator()
        }
    }

    class BySequenceComparator : Comparator<QueuedGift> {
        override fun compare(left: QueuedGift, right: QueuedGift): Int {
            return compareValues(
                left.sequence,
                right.sequence
            )
        }
    }

    class DownloadReceiver(
        private val model: GiftAnimModel,
        private val manager: GiftAnimManager,
        private val view: SVGAImageView,
        private val runnable: Runnable
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val downloadUrl = intent.getStringExtra("url")
            val filePath = intent.getStringExtra("file_path")
            // Broadcasts for other URLs, or with an empty path, are ignored and leave the receiver
            // registered.
            if (model.giftPlayInfo.effectsUrl == downloadUrl && !TextUtils.isEmpty(filePath)) {
                // The receiver unregisters before checking the file, so it handles this URL once
                // whether or not the file exists.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                val file = File(filePath)
                if (file.exists()) {
                    logGift(
                        manager,
                        model,
                        "Gift animation downloaded, start parsing: $filePath"
                    )
                    playLocalFile(manager, file, model, view, runnable)
                } else {
                    logGift(
                        manager,
                        model,
                        "Download completed but file is missing: $filePath"
                    )
                    failAndRetry(manager, model, runnable)
                }
            }
        }
    }
}
