/*
 * Reads an invite code out of the Google Play install referrer string and saves it in
 * AppPreferences, skipping the lookup when a code is already stored. requestInstallReferrer builds
 * a client and starts an asynchronous connection, then returns. The result arrives in
 * ReferrerStateListener: on OK it reads the referrer string, hands it to extractInviteCode and
 * stores any non-blank code. The listener ends the connection in a finally block after the first
 * setup result. Exceptions in both stages are logged and swallowed, so callers never see a
 * failure.
 */
package com.normevex.vocoo.manager

import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.normevex.vocoo.data.local.sp.AppPreferences
import common.utils.LogHelper

/**
 * 安装来源邀请码管理器
 * 从 Google Install Referrer 中读取邀请码
 */
object InstallReferrerInviteManager {

    private const val TAG = "InstallReferrerInvite"
    /**
     * Query parameter name looked up in the referrer string.
     */
    private const val INVITE_CODE_KEY = "invite_code"

    /**
     * 尝试拉取安装来源中的邀请码（已有邀请码时跳过）
     */
    fun requestInstallReferrer(context: Context) {
        // Covers the preference read, client building and startConnection, so a failure in any of
        // them is only logged at info level and never reaches the caller.
        try {
            val prefs = AppPreferences.getInstance()
            if (prefs.hasInviteCode()) {
                LogHelper.verbose(TAG, "invite_code already exists, skip Install Referrer")
                return
            }

            // The client lives until the asynchronous callback fires, so it is built on the
            // application context rather than the caller's context.
            val appContext = context.applicationContext
            val client = InstallReferrerClient.newBuilder(appContext).build()
            // Returns before any result. The listener is given the client so that it can read the
            // referrer and then close the connection.
            client.startConnection(ReferrerStateListener(client, prefs))
        } catch (e: Exception) {
            LogHelper.info(TAG, "start Install Referrer failed: ${e.message}")
        }
    }

    /**
     * Tries the raw string first, then its URL-decoded form. For each candidate it takes the query
     * part if there is one, otherwise the whole candidate. Example: "utm_source=x&invite_code=ABC"
     * has no '?', so the whole string is used and "ABC" is returned. The encoded form
     * "invite_code%3DABC" only matches after decoding. Returns null for blank input or when no
     * candidate has a non-blank code.
     */
    private fun extractInviteCode(rawReferrer: String): String? {
        LogHelper.verbose(TAG, "rawReferrer: $rawReferrer")
        if (rawReferrer.isBlank()) return null

        val decodedReferrer = Uri.decode(rawReferrer)
        // distinct drops the decoded copy when decoding changed nothing, so the same string is not
        // parsed twice.
        val candidates = listOf(rawReferrer, decodedReferrer).distinct()
        for (candidate in candidates) {
            val query = Uri.parse(candidate).query ?: candidate
            // 借助占位地址解析查询参数
            val uri = Uri.parse("https://referrer.example/?$query")
            // The value is trimmed, and a blank value counts as missing, so the loop moves on to
            // the next candidate.
            val code = uri.getQueryParameter(INVITE_CODE_KEY)?.trim()
            if (!code.isNullOrBlank()) return code
        }
        return null
    }

    private class ReferrerStateListener(
        private val client: InstallReferrerClient,
        private val prefs: AppPreferences
    ) : InstallReferrerStateListener {

        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            try {
                when (responseCode) {
                    InstallReferrerResponse.OK -> {
                        // This call is inside the try block, so a failure while reading the
                        // referrer is logged and the connection is still ended below.
                        val response = client.installReferrer
                        // A null referrer becomes an empty string, which extractInviteCode turns
                        // into null, so nothing is saved.
                        val referrer = response.installReferrer ?: ""
                        val inviteCode = extractInviteCode(referrer)
                        if (!inviteCode.isNullOrBlank()) {
                            prefs.inviteCode = inviteCode
                            LogHelper.verbose(TAG, "invite_code saved")
                        } else {
                            LogHelper.verbose(TAG, "invite_code not found in referrer")
                        }
                    }

                    // Non-OK response codes are only logged; no retry is made, and no code is
                    // stored.
                    InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                        LogHelper.verbose(TAG, "Install Referrer feature not supported")
                    }

                    InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                        LogHelper.verbose(TAG, "Install Referrer service unavailable")
                    }

                    InstallReferrerResponse.DEVELOPER_ERROR -> {
                        LogHelper.verbose(TAG, "Install Referrer developer error")
                    }

                    InstallReferrerResponse.SERVICE_DISCONNECTED -> {
                        LogHelper.verbose(TAG, "Install Referrer service disconnected")
                    }
                }
            } catch (e: Exception) {
                LogHelper.info(TAG, "fetch invite_code failed: ${e.message}")
            } finally {
                // Runs for every response code and after exceptions, so each connection is closed
                // exactly once. runCatching keeps a failure to close from escaping the callback.
                runCatching { client.endConnection() }
            }
        }

        /**
         * Only logs the disconnect; there is no reconnect, so the code stays unfetched until
         * requestInstallReferrer is called again.
         */
        override fun onInstallReferrerServiceDisconnected() {
            LogHelper.verbose(TAG, "Install Referrer service disconnected")
        }
    }
}
