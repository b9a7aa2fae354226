/*
 * Prefetches gift effect resources in timed batches. After an optional delay it requests the
 * preload gift list, splits it into batches of five, and hands each batch to
 * ResourceDownloadManager with growing pauses between batches. An atomic running flag lets only
 * one run proceed at a time. The flag is reset when the list is missing or empty, on any error, on
 * completion and on cancel. All subscriptions live in one CompositeDisposable, so cancelPreload
 * stops both the list request and the batch stream.
 */
package com.normevex.vocoo.manager.gift

import android.content.Context
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.models.remote.response.ResponsePreloadGift
import common.http.models.BaseResponse
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class GiftPreloadManager private constructor(context: Context) {
    companion object {
        private const val TAG = "GiftPreloadManager"
        /**
         * Five gifts per batch, and batch N waits N × 1000 ms before it is handed to the
         * downloader.
         */
        private const val BATCH_SIZE = 5
        private const val BATCH_DELAY_MS = 1_000L
        @Volatile private var INSTANCE: GiftPreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): GiftPreloadManager {
            return INSTANCE ?: synchronized(GiftPreloadManager::class.java) {
                INSTANCE ?: GiftPreloadManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val repository = GiftRepository()
    private val appContext = context.applicationContext
    private val downloadManager = ResourceDownloadManager.getInstance(context)
    private val disposables = CompositeDisposable()
    /**
     * Set by startPreload and cleared on every terminal path, so a second start is rejected only
     * while a run is in progress.
     */
    private val running = AtomicBoolean(false)

    fun release() {
        LogHelper.info(TAG, "Releasing GiftPreloadManager...")
        // The singleton is cleared after cancelling, so the next getInstance builds a fresh
        // manager.
        cancelPreload()
        synchronized(GiftPreloadManager::class.java) {
            INSTANCE = null
        }
    }

    fun startPreload(delayMs: Long) {
        // compareAndSet claims the run atomically; a concurrent second call sees true and returns
        // without subscribing.
        if (!running.compareAndSet(false, true)) {
            LogHelper.error(TAG, "Gift preload already running, try again later")
            return
        }

        LogHelper.info(TAG, "startPreload invoked")
        LogHelper.info(TAG, "-->")
        // Integer division, so 1500 ms is logged as 1s.
        LogHelper.info(TAG, "Gift preload will start in ${delayMs / 1000}s")

        val disposable = repository.giftPreload()
            .subscribeOn(Schedulers.io())
            .delay(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribe(
                { response -> onGiftListReceived(response) },
                { error -> onPreloadError(error) }
            )

        disposables.add(disposable)
    }

    private fun onGiftListReceived(response: BaseResponse<List<ResponsePreloadGift>>) {
        val gifts = response.data
        // A null data field ends the run here and clears the flag, since no batch stream is
        // started.
        if (gifts != null) {
            LogHelper.info(TAG, "<-- gift list received")
            LogHelper.info(TAG, "Fetched gift list, total=${gifts.size}")
            preloadGifts(gifts)
        } else {
            LogHelper.warn(TAG, "Gift list is empty!")
            running.set(false)
        }
    }

    private fun onPreloadError(error: Throwable) {
        LogHelper.debug(TAG, "Gift preload request failed")
        LogHelper.error(TAG, "Gift preload error: ${error.message}")
        running.set(false)
    }

    fun cancelPreload() {
        LogHelper.info(TAG, "Cancelling gift preload...")
        // clear disposes the current subscriptions but keeps the container usable for the next
        // startPreload.
        disposables.clear()
        running.set(false)
    }

    private fun preloadGifts(gifts: List<ResponsePreloadGift?>?) {
        if (gifts.isNullOrEmpty()) {
            LogHelper.warn(TAG, "No preload gift data!")
            running.set(false)
            return
        }

        gifts.forEach { gift ->
            gift?.let {
                LogHelper.info(TAG, "Gift info -> id=${it.gid}, effects=${it.gift_effects}")
            }
        }

        // Ceiling division: 12 gifts give (12 + 4) / 5 = 3 batches.
        val batchCount = (gifts.size + BATCH_SIZE - 1) / BATCH_SIZE
        LogHelper.info(TAG, String.format("Preloading %d gifts in %d batches, batch size=%d", gifts.size, batchCount, BATCH_SIZE))
        
        val disposable = Observable.range(0, batchCount)
            .concatMap { batchIndex -> createBatchSource(gifts, batchCount, batchIndex) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { batch -> ignoreBatchList(batch) },
                { error -> onBatchError(error) },
                { onAllBatchesFinished() }
            )

        disposables.add(disposable)
    }

    /**
     * Downloads are already started in logBatchDownload through doOnNext.
     */
    private fun ignoreBatchList(batch: List<ResponsePreloadGift?>) {
        // Downloads are started in doOnNext; nothing to do per batch here.
    }

    private fun onBatchError(error: Throwable) {
        LogHelper.debug(TAG, "Gift batch preload failed")
        LogHelper.error(TAG, "Gift batch download error: ${error.message}")
        running.set(false)
    }

    /**
     * Called once after the last batch, which frees the flag for another run.
     */
    private fun onAllBatchesFinished() {
        LogHelper.debug(TAG, "")
        LogHelper.debug(TAG, "All batch load finish! ^_^")
        running.set(false)
    }

    private fun createBatchSource(
        gifts: List<ResponsePreloadGift?>,
        batchCount: Int,
        batchIndex: Int
    ) = Observable.just(
        gifts.subList(batchIndex * BATCH_SIZE, min((batchIndex + 1) * BATCH_SIZE, gifts.size))
    )
        .delay(batchIndex * BATCH_DELAY_MS, TimeUnit.MILLISECONDS)
        .doOnNext { batch -> logBatchDownload(batchIndex, batchCount, batch) }

    private fun logBatchDownload(
        batchIndex: Int,
        batchCount: Int,
        batch: List<ResponsePreloadGift?>
    ) {
        // Null entries are left out of the logged id list.
        val giftIds = buildString {
            append("[")
            batch.forEachIndexed { index, gift ->
                gift?.let {
                    append(it.gid)
                    if (index < batch.size - 1) append(",")
                }
            }
            append("]")
        }
        LogHelper.debug(TAG, String.format("Downloading batch %d/%d, giftIds=%s", batchIndex + 1, batchCount, giftIds))
        // Batch numbers passed to the downloader are 1-based, matching the log.
        downloadManager.preloadGifts(batchIndex + 1, batch)
    }
}
