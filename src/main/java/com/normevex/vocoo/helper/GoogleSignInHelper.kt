/*
 * Keeps one shared Google sign-in client for the app and signs it out on request. getClient builds
 * the client on first use and caches it. signOut works only on that cached client, so signing out
 * before any getClient call just runs the callback.
 */
package com.normevex.vocoo.helper

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.normevex.vocoo.ApiConfig

/**
 * 谷歌登录工具类
 */
object GoogleSignInHelper {

    /**
     * Null until getClient first runs; signOut treats null as nothing to sign out.
     */
    private var client: GoogleSignInClient? = null

    /**
     * 退出登录
     */
    @JvmStatic
    fun signOut(callback: Runnable? = null) {
        if (client == null) {
            callback?.run()
            return
        }
        client!!.signOut()
            .addOnCompleteListener { task -> onSignOutComplete(callback, task) }
            .addOnFailureListener { e -> onSignOutFailure(callback, e) }
    }

    private const val TAG = "GoogleSignInHelper"

    /**
     * 退出登录完成
     */
    private fun onSignOutComplete(
        callback: Runnable?, task: Task<Void?>
    ) {
        // A failed task is left to the failure listener, so the callback runs once per outcome.
        if (task.exception == null) {
            callback?.run()
        }
    }

    /**
     * 退出登录失败
     */
    private fun onSignOutFailure(
        callback: Runnable?,
        e: Exception
    ) {
        e.message
        callback?.run()
    }

    /**
     * The first call's options fix the client for the app's lifetime: email, profile and an ID
     * token for the configured client id. Using the application context keeps the cached client
     * from holding an activity.
     */
    fun getClient(context: Context): GoogleSignInClient {
        if (client == null) {
            val option =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken(ApiConfig.getGoogleClientId())
                    .build()
            client = GoogleSignIn.getClient(context.applicationContext, option)
        }
        return client!!
    }
}
