/*
 * Plays an entrance animation from a PAG resource on one PAGImageView and reports the end through
 * a callback. play stops any earlier run, then launches a main-thread coroutine that gets the
 * bytes through PagCache on the IO dispatcher and loads a PAGFile. It fills the file with two CP
 * avatars when it can, otherwise with the user's card, then starts playback and posts a delayed
 * completion callback on a main Handler. playJob and pendingRunnable are shared state:
 * cancelPlayJob clears both, so a replaced or stopped run never fires its onComplete. stop cancels
 * the scope itself, so a later play with a valid url never runs its body or calls its onComplete.
 */
package com.normevex.vocoo.manager.mount

import android.os.Handler
import android.os.Looper
import com.normevex.vocoo.ktx.loadBitmapBlocking
import com.normevex.vocoo.ktx.playFile
import com.normevex.vocoo.ktx.resizeImage
import com.normevex.vocoo.ktx.stop
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.remote.response.Decoration
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.relationship.RoomRelationshipItem
import com.normevex.vocoo.ui.relationship.RelationshipTypeNormalizer
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.PagDynamicUtil
import common.http.HttpClientHolder
import common.http.PagCache
import common.utils.LogHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import org.libpag.PAGImageView

/**
 * 进场 PAG 播放器。
 * 资源优先读缓存，否则下载，加载后交给现有 PAGImageView 播放。
 */
class EnterPagPlayer(private val pagView: PAGImageView) {

    companion object {
        private const val TAG = "EnterPAGTag"
        private const val CP_ENTITLEMENT_CODE = 2
        private const val CP_CARD_ID = 497
        private const val STATUS_ENDED = "ENDED"
        /**
         * PAGFile.duration() is in microseconds, so dividing by this value gives milliseconds.
         */
        private const val MS_PER_SECOND = 1000L
        /**
         * The completion timer is clamped to this range whatever the animation length; for
         * example, 5,000,000 µs becomes 5000 ms and is cut to 3000.
         */
        private const val MAX_EFFECT_DURATION_MS = 3000L
        private const val MIN_EFFECT_DURATION_MS = 500L
    }

    /**
     * SupervisorJob keeps one failed play coroutine from cancelling the scope. Dispatchers.Main
     * keeps the view calls inside the coroutine on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Runs the completion callback after the clamped duration, on the same main thread as the
     * coroutine.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var playJob: Job? = null
    private var pendingRunnable: Runnable? = null

    /**
     * Cancelling the job alone would leave an already posted timeout to fire onComplete, so the
     * pending runnable is removed as well.
     */
    private fun cancelPlayJob() {
        playJob?.cancel()
        playJob = null
        cancelPendingTimeout()
    }

    private fun cancelPendingTimeout() {
        pendingRunnable?.let { handler.removeCallbacks(it) }
        pendingRunnable = null
    }

    /**
     * Returns the first relationship that is not ENDED (case-insensitive) and whose normalized
     * type is "CP". relationType is tried first, and relationName is used only when relationType
     * normalizes to null.
     */
    private fun findCpRelationship(user: ResponseRoomUser): RoomRelationshipItem? =
        user.relationships?.relationships.orEmpty().firstOrNull { item ->
            if (item.status.equals(STATUS_ENDED, ignoreCase = true)) return@firstOrNull false
            val type = RelationshipTypeNormalizer.normalize(item.relationType)
                ?: RelationshipTypeNormalizer.normalize(item.relationName)
            type == "CP"
        }

    /**
     * True when the decoration carries the CP entitlement code. Failing that, it is true when its
     * cid is the CP card id and a non-blank peer avatar is already known.
     */
    private fun isCpDecoration(decoration: Decoration, cpPeerAvatar: String?): Boolean =
        decoration.relationship_entitlement_code == CP_ENTITLEMENT_CODE ||
            (decoration.cid == CP_CARD_ID && !cpPeerAvatar.isNullOrBlank())

    /**
     * Prefers the item's own non-blank peerAvatar. Otherwise it parses peerUid as a Long and reads
     * the avatar from the online-user cache, and it returns null if the uid is not numeric, the
     * user is not cached, or the avatar is blank.
     */
    private fun resolvePeerAvatar(item: RoomRelationshipItem): String? =
        item.peerAvatar?.takeIf { it.isNotBlank() }
            ?: item.peerUid?.toLongOrNull()
                ?.let { RoomOnlineUserManager.obtain().getUserInfoByCache(it) }
                ?.user_info
                ?.user_base_info
                ?.avatar
                ?.takeIf { it.isNotBlank() }

    /**
     * Only one delayed action exists at a time: a new call removes the previous one. The runnable
     * clears pendingRunnable before acting, so a later cancel does not try to remove a runnable
     * that has already run.
     */
    private fun scheduleDelayed(delayMs: Long, action: () -> Unit) {
        cancelPendingTimeout()
        val runnable = Runnable {
            pendingRunnable = null
            action()
        }
        pendingRunnable = runnable
        handler.postDelayed(runnable, delayMs)
    }

    /**
     * Returns true only when both avatars were filled into the file. On false the caller falls
     * back to filling the single-user card, and exceptions from this method reach play's outer
     * catch, not its runCatching.
     */
    private suspend fun playCpEntrance(
        file: PAGFile,
        info: ResponseUserInfo,
        roomUser: ResponseRoomUser?,
        uid: Long,
        nick: String
    ): Boolean {
        val decoration = info.entrance_effect ?: return false
        val cpPeerAvatar = roomUser?.cp_peer_avatar?.takeIf { it.isNotBlank() }
        if (!isCpDecoration(decoration, cpPeerAvatar)) return false

        val cpRelationship = roomUser?.let(::findCpRelationship)
        val selfAvatar = info.user_base_info.avatar?.takeIf { it.isNotBlank() }
        // The room user's cp_peer_avatar wins. The relationship list is consulted only when it is
        // absent or blank.
        val peerAvatar = cpPeerAvatar ?: cpRelationship?.let(::resolvePeerAvatar)

        if (selfAvatar.isNullOrBlank() || peerAvatar.isNullOrBlank()) {
            val reason = "avatar_empty"
            LogHelper.verbose(
                TAG,
                "CP_ENTER_FALLBACK user=$uid nick=$nick reason=$reason cpPeerAvatar=${!cpPeerAvatar.isNullOrBlank()} peerUid=${cpRelationship?.peerUid}"
            )
            return false
        }

        val context = pagView.context.applicationContext
        // Both avatars are resized to 120×120 and loaded blocking on IO. The pair is destructured
        // back on the main thread.
        val (selfBitmap, peerBitmap) = withContext(Dispatchers.IO) {
            val selfAbs = resizeImage(toAbsoluteUrl(selfAvatar), 120, 120)
            val peerAbs = resizeImage(toAbsoluteUrl(peerAvatar), 120, 120)
            selfAbs.loadBitmapBlocking(context, 1000, true) to
                peerAbs.loadBitmapBlocking(context, 1000, true)
        }

        if (selfBitmap == null || peerBitmap == null) {
            val reason = "avatar_load_failed"
            LogHelper.verbose(
                TAG,
                "CP_ENTER_FALLBACK user=$uid nick=$nick reason=$reason peerUid=${cpRelationship?.peerUid}"
            )
            return false
        }

        // Non-null cpPeerAvatar is always non-blank here because of the takeIf above.
        val peerSource = if (cpPeerAvatar != null) "cp_peer_avatar" else "relationships"
        LogHelper.verbose(TAG, "CP_ENTER_ONLINE_RESOURCE user=$uid nick=$nick peerSource=$peerSource")

        val applied = PagDynamicUtil.fillCpEntered(file, info, selfBitmap, peerBitmap)
        if (applied) {
            LogHelper.verbose(TAG, "CP_ENTER_DYNAMIC_APPLIED user=$uid nick=$nick peerUid=${cpRelationship?.peerUid}")
        } else {
            val reason = "slot_resolve_failed"
            LogHelper.verbose(TAG, "CP_ENTER_FALLBACK user=$uid nick=$nick reason=$reason peerUid=${cpRelationship?.peerUid}")
        }
        return applied
    }

    /**
     * A null or empty url or a null info calls onComplete at once and leaves any current playback
     * running.
     */
    fun play(info: ResponseUserInfo?, url: String?, uid: Long, roomUser: ResponseRoomUser? = null, onComplete: () -> Unit) {
        if (url.isNullOrEmpty() || info == null) {
            onComplete()
            return
        }

        // Cancels the previous job and its timeout first, so the old run's onComplete is dropped
        // rather than fired.
        stopAndHide()

        // Logs show at most the first 10 characters of the nickname, or "?" when there is none.
        val nick = info.user_base_info?.nickname?.take(10) ?: "?"
        val absoluteUrl = ImageHelper.resolveUrl(url, true)
        val startTime = System.currentTimeMillis()

        LogHelper.verbose(TAG, "▶ PAG [$nick#$uid] ${url.takeLast(40)}")

        cancelPlayJob()
        playJob = scope.launch {
            var source = "unknown"
            try {
                val cached = PagCache.getInfo(absoluteUrl)
                source = if (cached.exists) "cache" else "download"
                val cachePath = cached.filePath
                val cacheInfo = if (cached.exists) {
                    " path=$cachePath size=${cached.fileSize}B"
                } else {
                    " path=$cachePath"
                }
                LogHelper.verbose(TAG, "PAG_SOURCE user=$uid nick=$nick source=$source url=$absoluteUrl$cacheInfo")
                val downloadStart = System.currentTimeMillis()
                if (source == "download") {
                    LogHelper.verbose(TAG, "PAG_DOWNLOAD_START user=$uid nick=$nick url=$absoluteUrl")
                }

                // Progress is throttled to roughly one log per 10 percent. After logging 37%, the
                // next threshold becomes 40. Percent 100 always logs, and an unknown or zero total
                // logs nothing.
                var lastReportPercent = 10
                fun reportDownloadProgress(downloaded: Long, total: Long) {
                    if (total <= 0) return
                    val percent = (downloaded * 100 / total).toInt().coerceIn(0, 100)
                    if (percent >= lastReportPercent || percent == 100) {
                        LogHelper.verbose(
                            TAG,
                            "PAG_DOWNLOAD_PROGRESS user=$uid progress=$percent% bytes=$downloaded/$total url=$absoluteUrl"
                        )
                        lastReportPercent = ((percent / 10) + 1) * 10
                    }
                }

                // The cache-or-download decision is made inside fetchBytes. source only records
                // what getInfo reported just before, for logging.
                val bytes = withContext(Dispatchers.IO) {
                    PagCache.fetchBytes(
                        url = absoluteUrl,
                        client = HttpClientHolder.client,
                        onProgress = ::reportDownloadProgress
                    )
                }
                val spendTime = System.currentTimeMillis() - downloadStart
                if (source == "download") {
                    LogHelper.verbose(TAG, "PAG_DOWNLOAD_SUCCESS user=$uid cost=${spendTime}ms bytes=${bytes.size} url=$absoluteUrl")
                } else {
                    LogHelper.verbose(TAG, "PAG_CACHE_HIT user=$uid cost=${spendTime}ms bytes=${bytes.size} path=$cachePath url=$absoluteUrl")
                }

                // A byte array that libpag cannot parse ends the run through onComplete without
                // playing.
                val file = PAGFile.Load(bytes)
                if (file == null) {
                    LogHelper.warn(TAG, "PAG_LOCAL_PLAY_FAILED user=$uid nick=$nick source=$source reason=PAGFile.Load_failed url=$absoluteUrl")
                    onComplete()
                    return@launch
                }

                // A failure while filling the user card is only logged, and the unfilled file
                // still plays.
                val cpHandled = playCpEntrance(file, info, roomUser, uid, nick)
                runCatching {
                    if (!cpHandled) {
                        PagDynamicUtil.fillUserCard(pagView, file, info)
                    }
                }.onFailure { error ->
                    LogHelper.info(
                        TAG,
                        "PAG_SINGLE_ENTER_DYNAMIC_FAILED user=$uid nick=$nick reason=${error.javaClass.simpleName}: ${error.message}"
                    )
                }
                pagView.playFile(file, 1, false)

                // Example: 1,800,000 µs gives 1800 ms and stays as is, and 200,000 µs gives 200
                // ms, which is raised to 500.
                val durationMs = (file.duration() / MS_PER_SECOND)
                    .coerceAtLeast(MIN_EFFECT_DURATION_MS)
                    .coerceAtMost(MAX_EFFECT_DURATION_MS)
                // Completion is driven by this timer, not by an end-of-animation event from the
                // view.
                scheduleDelayed(durationMs) {
                    val elapsed = System.currentTimeMillis() - startTime
                    LogHelper.verbose(TAG, "✓ PAG [$nick#$uid] ⏱ ${elapsed}ms")
                    onComplete()
                }
                LogHelper.verbose(TAG, "PAG_LOCAL_PLAY_START user=$uid nick=$nick source=$source duration=${durationMs}ms url=$absoluteUrl")
                pagView.play()
            } catch (_: CancellationException) {
                // 新任务替换或停止时的主动取消，不回调 onComplete。
            } catch (throwable: Throwable) {
                // Any other failure, including a download error, still calls onComplete after
                // logging.
                val reason = "${throwable.javaClass.simpleName}: ${throwable.message ?: "unknown"}"
                if (source == "download") {
                    LogHelper.warn(TAG, "PAG_DOWNLOAD_FAILED user=$uid nick=$nick url=$absoluteUrl reason=$reason")
                }
                LogHelper.warn(TAG, "PAG_PLAY_FAILED user=$uid nick=$nick source=$source reason=$reason url=$absoluteUrl")
                onComplete()
            }
        }
    }

    /**
     * Also used at the start of play. It cancels the job and timeout, pauses a running view, then
     * stops it through the ktx extension.
     */
    fun stopAndHide() {
        cancelPlayJob()
        if (pagView.isPlaying) {
            pagView.pause()
        }
        pagView.stop()
    }

    /**
     * Terminal: after the scope is cancelled, this instance cannot launch playback again.
     */
    fun stop() {
        stopAndHide()
        scope.cancel()
    }
}
