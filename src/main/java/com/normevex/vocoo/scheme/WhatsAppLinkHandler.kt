package com.normevex.vocoo.scheme

import android.net.Uri
import common.utils.LogHelper
import com.normevex.vocoo.data.local.sp.AppPreferences

object WhatsAppLinkHandler {
    private const val TAG = "WhatsAppLinkTag"
    private const val afDpParam = "af_dp"
    private const val deepLinkSub1Param = "deep_link_sub1"
    private const val roomIdParam = "rid"
    private const val oneLinkHost = "vocooshare.onelink.me"
    private const val pendingWindowMillis = 30_000L

    private var lastRoomId: String? = null
    private var lastUriString: String? = null
    private var lastConsumedAtMillis: Long = 0L

    private fun resolveRoomLink(roomId: String?, uri: Uri): Uri {
        val safeRoomId = roomId?.takeIf { it.isNotBlank() }
        // toLongOrNull maps non-numeric and overflowing ids to 0, so they fail the
        // greater-than-zero check.
        val validRoomId = safeRoomId?.takeIf { (it.toLongOrNull() ?: 0L) > 0 }
        if (validRoomId == null) {
            val errorMsg = if (safeRoomId == null) "未解析到roomId，uri=$uri" else "roomId非法，roomId=$safeRoomId, uri=$uri"
            LogHelper.log(TAG, "WhatsApp链接无法进房：$errorMsg")
            return uri
        }
        val deepLink = Uri.parse("vocoo://room")
            .buildUpon()
            .appendQueryParameter("rid", validRoomId)
            .build()
        LogHelper.log(TAG, "WhatsApp链接解析成功：roomId=$validRoomId, scheme=$deepLink")
        return deepLink
    }

    private fun isOneLinkUri(uri: Uri): Boolean {
        return uri.scheme == "https" && uri.host == oneLinkHost
    }

    /**
     * Non-room URIs are ignored, and a later call overwrites any link already cached.
     */
    fun cachePendingLink(uri: Uri) {
        if (!isRoomUri(uri)) {
            return
        }
        val scheme = uri.toString()
        AppPreferences.getInstance().pendingWhatsAppRoomLink = scheme
        LogHelper.log(TAG, "App未在首页，缓存WhatsApp房间链接等待首页就绪：scheme=$scheme")
    }

    fun consumePendingLink(): String? {
        val raw = AppPreferences.getInstance().pendingWhatsAppRoomLink
            ?.takeIf { it.isNotBlank() }
            ?: return null
        // The stored value is cleared before parsing so the link is handed out once; the raw
        // stored string is returned, not the resolved uri.
        AppPreferences.getInstance().pendingWhatsAppRoomLink = ""
        val uri = parseLink(raw, "pending_consumed")
        if (uri != null && isRoomUri(uri)) {
            // Remembered so that a replayed or duplicate callback for this link can be recognized.
            lastRoomId = uri.getQueryParameter(roomIdParam)
            lastUriString = uri.toString()
            lastConsumedAtMillis = System.currentTimeMillis()
        }
        LogHelper.log(TAG, "首页就绪，消费WhatsApp房间链接：scheme=$raw")
        return raw
    }

    fun isRoomUri(uri: Uri?): Boolean {
        return uri?.scheme == "vocoo" && uri.host == "room"
    }

    fun recordHandledRoomLink(uri: Uri, source: String): Unit {
        if (!isRoomUri(uri)) {
            return
        }
        val roomId = uri.getQueryParameter(roomIdParam)?.takeIf { it.isNotBlank() } ?: return
        LogHelper.log(TAG, "记录WhatsApp房间链接已处理：source=$source, roomId=$roomId")
    }

    fun resolveDeepLink(uri: Uri, source: String): Uri {
        if (isOneLinkUri(uri)) {
            // af_dp takes priority over the room id parameters, and its value goes through
            // parseLink and resolveDeepLink again; if it cannot be parsed, the original link is
            // returned.
            val afDpLink = uri.getQueryParameter(afDpParam)?.takeIf { it.isNotBlank() }
            if (!afDpLink.isNullOrBlank()) {
                return parseLink(afDpLink, "$source-af_dp") ?: uri
            }
            // deep_link_sub1 is preferred over rid when both are present.
            val roomId = uri.getQueryParameter(deepLinkSub1Param) ?: uri.getQueryParameter(roomIdParam)
            return resolveRoomLink(roomId, uri)
        }
        if (isRoomUri(uri)) {
            return resolveRoomLink(uri.getQueryParameter(roomIdParam), uri)
        }
        LogHelper.log(TAG, "WhatsApp链接不是房间链接，按原始链接处理：uri=$uri")
        return uri
    }

    fun parseLink(raw: String?, source: String): Uri? {
        if (raw.isNullOrBlank()) {
            LogHelper.log(TAG, "收到WhatsApp链接为空：source=$source")
            return null
        }
        LogHelper.log(TAG, "收到WhatsApp链接：source=$source, raw=$raw")
        // Any exception from parsing becomes null here.
        val uri = runCatching { Uri.parse(raw) }.getOrNull()
        if (uri == null) {
            LogHelper.log(TAG, "WhatsApp链接无法进房：链接格式异常，raw=$raw")
            return null
        }
        return resolveDeepLink(uri, source)
    }

    /**
     * Links on oneLinkHost are accepted from any source; direct room URIs are accepted only when
     * source is "extra", "appsflyer" or "main_extra".
     */
    fun isAcceptedSourceLink(raw: String?, source: String): Boolean {
        if (raw.isNullOrBlank()) {
            return false
        }
        val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return false
        return isOneLinkUri(uri) || 
            (isRoomUri(uri) && (source == "extra" || source == "appsflyer" || source == "main_extra"))
    }

    fun isPendingHomeReplay(uri: Uri): Boolean {
        if (!isRoomUri(uri)) {
            return false
        }
        // Before any consume, lastConsumedAtMillis is 0, so elapsed equals the current time and
        // falls outside the window; a negative elapsed is excluded by the lower bound.
        val elapsedMillis = System.currentTimeMillis() - lastConsumedAtMillis
        // E.g. consumed at 10 000 ms and checked at 25 000 ms gives 15 000, inside 0..30 000, so
        // an identical URI string counts as a replay.
        val replay = uri.toString() == lastUriString && elapsedMillis in 0..pendingWindowMillis
        if (replay) {
            LogHelper.log(
                TAG,
                "WhatsApp房间链接来自首页IM就绪后的pending消费，允许继续分发：scheme=$uri, elapsed=${elapsedMillis}ms"
            )
        }
        return replay
    }

    fun isColdStartDuplicate(uri: Uri): Boolean {
        if (!isRoomUri(uri)) {
            return false
        }
        val roomId = uri.getQueryParameter(roomIdParam)?.takeIf { it.isNotBlank() } ?: return false
        val elapsedMillis = System.currentTimeMillis() - lastConsumedAtMillis
        // Both the room id and the full URI string must match, so the same room with different
        // extra parameters is not treated as a duplicate.
        val duplicate = roomId == lastRoomId &&
            uri.toString() == lastUriString &&
            elapsedMillis in 0..pendingWindowMillis
        if (duplicate) {
            LogHelper.log(TAG, "忽略AppsFlyer冷启动重复房间链接：roomId=$roomId, elapsed=${elapsedMillis}ms")
        } else {
            LogHelper.log(TAG, "AppsFlyer房间链接不是冷启动重复回调，继续处理：roomId=$roomId")
        }
        return duplicate
    }

}
