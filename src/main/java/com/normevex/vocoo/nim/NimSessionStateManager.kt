/*
 * Makes sure the NIM client is logged in before callers continue, and shares one login attempt
 * among concurrent callers. ensureLoggedIn defers to loginOrWait, which reads the SDK login status
 * when the caller subscribes. A logged-in client completes at once, and a login already under way
 * is joined or watched through a temporary login listener. Otherwise a new LoginManager login is
 * started and cached. The cached chain is the shared state: it is cleared when it terminates, by
 * LoginEventLogger on logout, unlogged, failed or kicked events once addListeners has registered
 * it, and by removeListeners.
 */
package com.normevex.vocoo.nim

import com.normevex.vocoo.App
import com.normevex.vocoo.manager.LoginManager
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginDetailListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient
import common.utils.LogHelper
import common.utils.NetworkUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

/**
 * NIM 会话状态管理器：负责触发登录、等待登录结果以及登录状态日志。
 * 使用 Kotlin object 实现单例。
 */
object NimSessionStateManager {

    private const val TAG = "NimSessionStateManager"
    /**
     * One value bounds both a new login and waiting on one already under way; with the default,
     * either errors with a TimeoutException after 10 000 ms.
     */
    private const val DEFAULT_TIMEOUT_MS = 10_000L
    /**
     * Matched as text inside exception messages by isIllegalStateError, not compared as a numeric
     * error code.
     */
    private const val ILLEGAL_STATE_CODE = 190002

    /**
     * Read without the lock as a fast path in addListeners and removeListeners, then read again
     * under LOCK, so listeners are added or removed once per state change.
     */
    @Volatile
    private var registered = false
    /**
     * The shared in-flight login chain, or null when none is running; loginOrWait reads it without
     * the lock, and every write goes through LOCK.
     */
    @Volatile
    private var cachedLogin: Observable<Boolean>? = null
    /**
     * Guards both cachedLogin and the listener registration flag.
     */
    private val LOCK = Any()

    /**
     * Singleton listener objects, so the instances removed in removeListeners are the same ones
     * that addListeners added.
     */
    private val loginListener = LoginEventLogger

    private val loginDetailListener = LoginDetailLogger

    // 确保已登录，返回Observable
    fun ensureLoggedIn(reason: String, timeoutMs: Long = DEFAULT_TIMEOUT_MS): Observable<Boolean> {
        // defer postpones the status check until subscription, so an Observable subscribed later,
        // or resubscribed by a retry, sees the login status of that moment and not of this call.
        return Observable.defer { loginOrWait(reason, timeoutMs) }
    }

    private fun loginOrWait(reason: String, timeoutMs: Long): ObservableSource<Boolean> {
        // getLoginStatus never throws; when the service cannot be read, the status counts as
        // UNLOGIN and the else branch starts a login.
        return when (val status = getLoginStatus()) {
            // 已登录，继续
            V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED -> Observable.just(true)
            // 正在登录
            V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINING -> {
                // Joins the shared chain when this class started the login; when the SDK reports
                // LOGINING with no cached chain, the result comes from the SDK's login callbacks
                // instead, bounded by the same timeout.
                cachedLogin ?: waitForLogin(reason, timeoutMs)
            }
            else -> {
                // With no network a login is not attempted, and the error message carries the
                // caller's reason.
                if (!NetworkUtils.isNetworkConnected(App.projectContext)) {
                    Observable.error(NimSessionException("IM network unavailable: $reason"))
                } else {
                    startLogin(reason, timeoutMs, status)
                }
            }
        }
    }

    // 开始登录
    private fun startLogin(reason: String, timeoutMs: Long, status: V2NIMLoginStatus): Observable<Boolean> {
        // Checking and setting cachedLogin under LOCK means two callers racing past loginOrWait
        // start only one LoginManager login and both get the same chain.
        synchronized(LOCK) {
            if (cachedLogin == null) {
                LogHelper.verbose(TAG, "start login: reason=$reason status=$status")
                // Order matters: timeout sits before doOnError so a timeout is logged as a failure
                // too. doFinally clears the cache when the upstream login completes, fails or
                // times out. cache() at the end runs the upstream once and replays its result to
                // every subscriber.
                cachedLogin = LoginManager.getInstance().login()
                    .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                    // 登录失败，记录日志
                    .doOnError { throwable -> logLoginFailure(reason, throwable) }
                    // 登录结束，清空缓存
                    .doFinally { resetCachedLogin() }
                    .cache()
            }
            // cache() does not subscribe upstream until the first subscriber arrives, so doFinally
            // cannot have cleared the field before this return, and other writers wait on LOCK.
            return cachedLogin!!
        }
    }

    // 登录失败，记录日志
    private fun logLoginFailure(reason: String, throwable: Throwable) {
        LogHelper.info(TAG, "login failed: reason=$reason ${throwable.message}")
    }

    // 等待登录，返回Observable
    private fun waitForLogin(reason: String, timeoutMs: Long): Observable<Boolean> {
        // The timeout disposes the emitter when no final status arrives in time, which runs the
        // cancellable that removes the temporary listener.
        return Observable.create<Boolean> { registerLoginWaiter(reason, it) }
            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
    }

    // 监听NIM登录状态
    private fun registerLoginWaiter(reason: String, emitter: ObservableEmitter<Boolean>) {
        // The listener is added before the status is read, so a login that finishes between the
        // two steps is still reported, either by the check below or by the callback.
        val listener = LoginWaiterListener(emitter, reason)
        val loginService = NIMClient.getService(V2NIMLoginService::class.java)
        loginService.addLoginListener(listener)
        // 如果已经登录，直接返回结果
        if (getLoginStatus() == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED && !emitter.isDisposed) {
            // Completing here disposes the emitter. The setCancellable call below then removes the
            // listener at once, because RxJava runs a cancellable set on an already disposed
            // emitter immediately. A LOGINED callback that also arrives is dropped by its
            // isDisposed check.
            emitter.onNext(true)
            // 完成，结束监听
            emitter.onComplete()
        }
        // 取消监听
        emitter.setCancellable { loginService.removeLoginListener(listener) }
    }

    fun getLoginStatus(): V2NIMLoginStatus {
        // Any Throwable from getting the service or reading its status maps to UNLOGIN.
        return try {
            val loginService = NIMClient.getService(V2NIMLoginService::class.java)
            loginService.loginStatus
        } catch (_: Throwable) {
            V2NIMLoginStatus.V2NIM_LOGIN_STATUS_UNLOGIN
        }
    }

    /** 监听登录状态，成功/失败/中断时回调。 */
    private class LoginWaiterListener(
        private val emitter: ObservableEmitter<Boolean>,
        private val reason: String
    ) : V2NIMLoginListener {

        /**
         * Only LOGINED completes the wait, and only LOGOUT or UNLOGIN fail it; LOGINING and any
         * other state keep waiting until the result or the timeout.
         */
        override fun onLoginStatus(status: V2NIMLoginStatus) {
            when (status) {
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED -> if (!emitter.isDisposed) {
                    emitter.onNext(true)
                    // 完成，结束监听
                    emitter.onComplete()
                }

                // 登出、未登录：登录被中断
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT,
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_UNLOGIN -> if (!emitter.isDisposed) {
                    emitter.onError(NimSessionException("IM login interrupted: $reason"))
                }

                else -> { /* 其余状态忽略，继续等待直到明确结果 */ }
            }
        }

        // 登录失败
        override fun onLoginFailed(error: V2NIMError) {
            // Every terminal callback checks isDisposed, so events after completion, error or
            // timeout are dropped.
            if (!emitter.isDisposed) {
                emitter.onError(NimSessionException("IM login failed: ${error.desc}(${error.code})"))
            }
        }

        // 登录端变化，无需处理
        override fun onLoginClientChanged(change: V2NIMLoginClientChange, clients: MutableList<out V2NIMLoginClient>) {}

        // 被踢下线
        override fun onKickedOffline(detail: V2NIMKickedOfflineDetail) {
            if (!emitter.isDisposed) {
                // Being kicked offline ends the wait with an error that carries the caller's
                // reason.
                emitter.onError(NimSessionException("IM kicked offline: $reason"))
            }
        }
    }

    /** 记录连接状态、连接异常与数据同步失败的日志。 */
    private object LoginDetailLogger : V2NIMLoginDetailListener {

        /**
         * These detail callbacks only log; none of them touches cachedLogin.
         */
        override fun onConnectFailed(error: V2NIMError) {
            LogHelper.verbose(TAG, "onConnectFailed: ${error.desc}(${error.code})")
        }

        override fun onConnectStatus(status: V2NIMConnectStatus) {
            LogHelper.verbose(TAG, "onConnectStatus: $status")
        }

        override fun onDataSync(dataType: V2NIMDataSyncType?, dataStatus: V2NIMDataSyncState?, error: V2NIMError?) {
            // Sync events without an error are not logged.
            if (error != null) {
                LogHelper.verbose(TAG, "onDataSync failed: type=$dataType state=$dataStatus ${error.desc}(${error.code})")
            }
        }

        override fun onDisconnected(error: V2NIMError) {
            LogHelper.verbose(TAG, "onDisconnected: ${error.desc}(${error.code})")
        }
    }

    fun addListeners() {
        // Double-checked: the unlocked read skips the lock once registered, and the second read
        // under LOCK stops two threads from both adding the listeners.
        if (registered) return
        synchronized(LOCK) {
            if (registered) return
            val loginService = NIMClient.getService(V2NIMLoginService::class.java)
            loginService.addLoginDetailListener(loginDetailListener)
            loginService.addLoginListener(loginListener)
            registered = true
        }
    }

    fun removeListeners() {
        if (!registered) return
        synchronized(LOCK) {
            if (!registered) return
            val loginService = NIMClient.getService(V2NIMLoginService::class.java)
            loginService.removeLoginDetailListener(loginDetailListener)
            loginService.removeLoginListener(loginListener)
            // Clearing the chain makes the next ensureLoggedIn start a fresh login; subscribers of
            // the old chain still receive its result.
            cachedLogin = null
            registered = false
        }
    }

    /** 记录登录状态日志，登出、未登录、登录失败或被踢下线时清空缓存的登录链。 */
    private object LoginEventLogger : V2NIMLoginListener {

        override fun onLoginStatus(status: V2NIMLoginStatus) {
            LogHelper.verbose(TAG, "onLoginStatus: $status")
            // A logout or unlogged status clears the shared chain, so a later ensureLoggedIn
            // starts a new login instead of joining the one that was running.
            when (status) {
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT,
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_UNLOGIN -> {
                    resetCachedLogin()
                }

                else -> {}
            }
        }

        override fun onLoginFailed(error: V2NIMError) {
            LogHelper.verbose(TAG, "onLoginFailed: ${error.desc}(${error.code})")
            // Failure and kick also clear the cache; these clears only happen while addListeners
            // has registered this object.
            resetCachedLogin()
        }

        override fun onKickedOffline(detail: V2NIMKickedOfflineDetail) {
            LogHelper.verbose(TAG, "onKickedOffline")
            resetCachedLogin()
        }

        override fun onLoginClientChanged(change: V2NIMLoginClientChange, clients: MutableList<out V2NIMLoginClient>) {
            // Only logs the change and the client count.
            LogHelper.verbose(TAG, "onLoginClientChanged: $change, clients=${clients.size}")
        }
    }

    fun isIllegalStateError(throwable: Throwable): Boolean {
        val message = throwable.message.orEmpty()
        // True when the message contains the constant's digits anywhere, or the phrase illegal
        // state in any letter case; for example "code=190002" and "Illegal State" both match, and
        // a null message becomes empty and never matches.
        return (message.contains(ILLEGAL_STATE_CODE.toString()) || message.contains("illegal state", ignoreCase = true))
    }

    /**
     * 清空缓存的登录链，下次调用时重新走完整登录流程。
     */
    fun resetCachedLogin() {
        // Also called from the chain's doFinally and from LoginEventLogger, so it can run on SDK
        // callback or Rx threads; taking LOCK keeps it from interleaving with startLogin's
        // check-and-set.
        synchronized(LOCK) {
            cachedLogin = null
        }
    }
}
