/*
 * Wraps the NetEase IM login service's callback-based login and logout in RxJava streams, served
 * from a lazily created single shared instance. login reads the stored user id right away and
 * returns an Observable whose subscription runs doLogin. doLogin builds dynamic-token login
 * options, times the attempt, reports it as an IM_LOGIN_YUN event and passes the SDK callbacks on
 * to the emitter. logout returns a Completable that completes or fails from the logout callbacks,
 * and each subscription makes a new SDK call.
 */
package com.normevex.vocoo.nim.service

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncLevel
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption
import common.utils.LogHelper
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * 数据访问层：网易云IM（登录）
 */
class ImLoginManager private constructor() {


    /**
     * 登录
     * @param imToken String
     * @return Observable<Boolean>
     */
    fun login(imToken: String): Observable<Boolean> {
        // The user id is read when login is called, not when the Observable is subscribed, so
        // re-subscribing reuses the same id.
        val userId = AppPreferences.getInstance().getUserId()
        return Observable.create<Boolean> { e ->
            doLogin(userId, imToken, e)
        }
    }


    private fun doLogin(userId: Long, imToken: String, e: ObservableEmitter<Boolean>) {

        // A zero user id is treated as no signed-in user, so the stream fails before any SDK call
        // is made.
        if (userId == 0L) {
            e.onError(IllegalStateException("UserId is null~"))
            return
        }

        try {
            val option = V2NIMLoginOption().apply {
                forceMode = true // 是否使用强制登录模式
                authType =  V2NIMLoginAuthType.V2NIM_LOGIN_AUTH_TYPE_DYNAMIC_TOKEN // 登录验证方式
                // The account argument is ignored, so every token request returns the imToken
                // captured by login.
                tokenProvider =  { account ->
                    // 获取进行登录验证的 token(动态密码)
                    imToken
                }
                syncLevel = V2NIMDataSyncLevel.V2NIM_DATA_SYNC_TYPE_LEVEL_BASIC // 数据同步级别
                offlineMode = false // 离线模式
            }
            // Taken before the SDK call so that the cost covers the whole round trip: a start at
            // 1000 ms with a callback at 1350 ms gives cost_ms 350.
            val loginStartTime = System.currentTimeMillis()
            NIMClient.getService(V2NIMLoginService::class.java).login(
                userId.toString(),
                null,
                option,
                {
                    val loginCost = System.currentTimeMillis() - loginStartTime
                    LogHelper.verbose("IM_LOGIN_YUN", "login success, cost = $loginCost ms")
                    ThinkingDataManager.onEvent(
                        "IM_LOGIN_YUN",
                        mapOf("cost_ms" to loginCost, "result" to "success")
                    )
                    // Success emits exactly one true and then completes; failure goes to onError
                    // and never emits false.
                    e.onNext(true)
                    e.onComplete()
                },
                { error ->
                    val loginCost = System.currentTimeMillis() - loginStartTime
                    LogHelper.verbose("IM_LOGIN_YUN", "login fail, cost = $loginCost ms")
                    ThinkingDataManager.onEvent(
                        "IM_LOGIN_YUN",
                        mapOf("cost_ms" to loginCost, "result" to "fail")
                    )
                    // Only the error's description text reaches subscribers.
                    e.onError(Exception(error.desc))
                }
            )
        } catch (ex: Exception) {
            // 捕获不可预期异常
            e.onError(ex)
        }
    }

    /**
     * 注销
     */
    fun logout(): Completable {
        return Completable.create { emitter ->
            doLogout(emitter)
        }
    }

    private fun doLogout(emitter: CompletableEmitter) {
        try {
            // Errors thrown synchronously by getService or logout fall to the catch below, so they
            // are not lost outside the emitter.
            NIMClient.getService(V2NIMLoginService::class.java).logout(
                {
                    onLogoutSuccess(emitter, it)
                },
                { error ->
                    onLogoutFailure(emitter, error)
                }
            )
        } catch (ex: Exception) {
            // 捕获不可预期异常
            emitter.onError(ex)
        }
    }

    /**
     * The Void result carries nothing and is ignored.
     */
    private fun onLogoutSuccess(emitter: CompletableEmitter, v: Void?) {
        emitter.onComplete()
    }

    private fun onLogoutFailure(emitter: CompletableEmitter, error: V2NIMError) {
        emitter.onError(Exception(error.desc))
    }


    companion object {


        @Volatile
        private var instance: ImLoginManager? = null

        fun getInstance(): ImLoginManager {
            // Double-checked locking: the volatile read avoids taking the lock once the instance
            // exists, and the second check inside synchronized stops two threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: ImLoginManager().also { instance = it }
            }
        }

    }
}
