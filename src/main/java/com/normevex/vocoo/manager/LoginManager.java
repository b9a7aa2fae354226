/*
 * Runs the IM login and logout flows from a lazily created singleton. Login fetches an IM token
 * from the account repository on an io thread, saves it to app preferences, reports the timing to
 * analytics, then passes the token to NimManager and turns a false result into an error. Logout
 * wraps NimManager's logout in a Completable that clears the current user session and navigates
 * away whether the IM call succeeds, fails or times out. The Completable completes only after that
 * navigation has run on the main thread.
 */
package com.normevex.vocoo.manager;

import android.annotation.SuppressLint;

import com.normevex.vocoo.AppManager;
import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.http.account.AccountRepository;
import com.normevex.vocoo.nim.NimManager;
import com.normevex.vocoo.thinkdata.ThinkingDataManager;

import common.utils.LogHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private final CompositeDisposable disposables;
    private final UserSessionManager sessionManager;
    private final NimManager nimManager;
    private final AccountRepository accountRepository;

    /**
     * The holder class loads on the first call, so the instance and its dependencies are created
     * then, and class initialisation makes this thread-safe.
     */
    public static LoginManager getInstance() {
        return LoginManagerHolder.instance;
    }

    private static class LoginManagerHolder {
        private static final LoginManager instance = new LoginManager();
    }

    private LoginManager() {
        this.disposables = new CompositeDisposable();
        this.sessionManager = UserSessionManager.getInstance();
        this.nimManager = NimManager.Companion.getInstance();
        this.accountRepository = new AccountRepository();
    }

    /**
     * 获取NIM Token
     */
    private Observable<String> fetchNimToken() {
        // Captured when the chain is built, not when it is subscribed, so the reported cost
        // includes any delay before subscription.
        final long startTime = System.currentTimeMillis();
        LogHelper.INSTANCE.verbose("IM_LOGIN_TOKEN_SERVICE", "start");

        return accountRepository.getNimToken()
                .map(response -> {
                    // A failed or empty response becomes an exception here, so it reaches
                    // doOnError below and is reported as a failure instead of emitting a token.
                    if (!response.isSuccess() || response.getData() == null) {
                        final long costTime = System.currentTimeMillis() - startTime;
                        LogHelper.INSTANCE.info("IM_LOGIN_TOKEN_SERVICE",
                                "error cost=" + costTime + "ms. msg: " + response.getMessage());
                        throw new Exception("getNimToken: " + response.getMessage());
                    }
                    String token = response.getData().getAccess_token();
                    // Saved before emitting, so the token stays stored even if the IM login that
                    // follows fails.
                    AppPreferences.getInstance().setNimToken(token);
                    return token;
                })
                .doOnNext(token -> logLoginSuccess(startTime, token))
                .doOnError(throwable -> logLoginFailure(startTime, throwable));
    }

    /**
     * 记录登录失败
     */
    private void logLoginFailure(long startTime, Throwable throwable) throws Exception {
        final long costTime = System.currentTimeMillis() - startTime;
        LogHelper.INSTANCE.info("IM_LOGIN_TOKEN_SERVICE", "fail cost=" + costTime + "ms");
        reportLoginEvent(costTime, false, throwable);
    }

    /**
     * 记录登录成功
     */
    private void logLoginSuccess(long startTime, String token) throws Exception {
        final long costTime = System.currentTimeMillis() - startTime;
        LogHelper.INSTANCE.verbose("IM_LOGIN_TOKEN_SERVICE",
                "success cost=" + costTime + "ms");
        reportLoginEvent(costTime, true, null);
    }

    /**
     * NIM登录
     */
    private ObservableSource<Boolean> loginNim(String token) throws Exception {
        // Observing on the main thread means the success flag reaches login's map on the main
        // thread.
        return nimManager.login(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * NIM登录
     */
    public Observable<Boolean> login() {
        LogHelper.info(TAG, "nimLogin()->");
        LogHelper.info("NIM_LOG_TAG", "nimLogin()->");

        return fetchNimToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(token -> loginNim(token))
                .map(success -> {
                    // A false result becomes an error, so subscribers get either true through
                    // onNext or an error, and never false.
                    if (!success) {
                        throw new Exception("login failed");
                    }
                    return true;
                });
    }

    /**
     * 清除用户数据
     */
    private void clearUserData() throws Exception {
        // Called from the logout chain before its observeOn, so it runs on whatever thread nimManager.logout()
        // completes on.
        LogHelper.info(TAG, "nimLogout()-> clearUserData");
        sessionManager.deleteCurrentUser();
    }

    /**
     * 执行NIM登出
     */
    private void performNimLogout(boolean isDeleteAccount, CompletableEmitter emitter) throws Exception {
        try {
            LogHelper.info(TAG, "nimLogout()->");
            // Both the 10 second timeout and the error fallback end in completion, so user data is
            // cleared and navigation runs even when the IM logout fails or hangs. Only errors from
            // clearing or navigating reach emitter.onError.
            nimManager.logout()
                    .timeout(10, TimeUnit.SECONDS)
                    .onErrorResumeNext(error -> {
                        LogHelper.error(TAG, "IM logout failed: " + error.getMessage() + ", clear UserData");
                        return Completable.complete();
                    })
                    .andThen(Completable.fromAction(this::clearUserData))
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(Completable.fromAction(() -> {
                        LogHelper.info(TAG, "nimLogout()-> start login activity!");
                        // Runs on the main thread because of the observeOn above. isDeleteAccount
                        // is passed through unchanged.
                        AppManager.getInstance().navigateAfterLogout(isDeleteAccount);
                    }))
                    .subscribe(
                            () -> {
                                LogHelper.info(TAG, "Logout process completed successfully");
                                emitter.onComplete();
                            },
                            error -> {
                                LogHelper.error(TAG, "Final logout process failed: " + error.getMessage());
                                emitter.onError(error);
                            }
                    );
        } catch (Exception e) {
            // Reached only when building or subscribing the chain throws synchronously. It repeats
            // the cleanup and navigation directly on the calling thread.
            LogHelper.info(TAG, "nimLogout()-> Exception:" + e.getMessage());
            try {
                LogHelper.info(TAG, "nimLogout()->Exception - Force cleanup and forward!");
                sessionManager.deleteCurrentUser();
                AppManager.getInstance().navigateAfterLogout(isDeleteAccount);
                emitter.onComplete();
            } catch (Exception ex) {
                LogHelper.error(TAG, "Cleanup failed: " + ex.getMessage());
                emitter.onError(ex);
            }
        }
    }

    /**
     * 登出
     */
    @SuppressLint("CheckResult")
    public Completable logout(boolean isDeleteAccount) {
        LogHelper.info(TAG, "nimLogout()->");
        // Nothing runs until the returned Completable is subscribed, and each subscription runs
        // the whole logout again.
        return Completable.create(emitter -> performNimLogout(isDeleteAccount, emitter));
    }

    /**
     * 上报登录事件
     */
    private void reportLoginEvent(long costMs, boolean success, Throwable throwable) {
        // For example, a success after 120 ms reports cost_ms 120 and result success. The error
        // key is added only for failures that carry a throwable.
        final Map<String, Object> params = new HashMap<>();
        params.put("cost_ms", costMs);
        params.put("result", success ? "success" : "fail");
        if (!success && throwable != null) {
            params.put("error", throwable.getMessage());
        }
        ThinkingDataManager.INSTANCE.onEvent("IM_LOGIN_TOKEN_SERVICE", params);
    }

    /**
     * 显示提示弹窗，回调中登出
     */
    private void showKickOutDialog(String message) {
        // The dialog callback logs out through UserSessionManager, not through this class's
        // logout.
        AppManager.getInstance().showMessageDialog(
                message,
                () -> UserSessionManager.getInstance().logout()
        );
    }

    /**
     * 清理
     */
    public void clearDisposables() {
        // clear disposes everything in the container and leaves it usable for later additions.
        disposables.clear();
    }
}
