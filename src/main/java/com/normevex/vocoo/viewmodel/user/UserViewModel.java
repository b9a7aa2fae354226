/*
 * Drives the account screens. Each public action method passes an AccountRepository or
 * BasicRepository call to the inherited executeRequest, together with one of the LiveData fields
 * and a mapper, and views observe those fields through the getters. The login mappers write the
 * returned user into UserSessionManager and save the tokens in AppPreferences, then emit only the
 * basic user info. Requesting a verification code also hands over a shared 60-second countdown,
 * published through countDownTime. Only one countdown runs at a time, because each start cancels
 * the previous timer, and onCleared cancels the last one.
 */
package com.normevex.vocoo.viewmodel.user;

import android.os.CountDownTimer;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.widget.letterbar.CountryModel;

import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.http.account.AccountRepository;
import com.normevex.vocoo.http.basic.BasicRepository;
import com.normevex.vocoo.manager.UserInfoCacheManager;
import com.normevex.vocoo.manager.UserSessionManager;
import com.normevex.vocoo.models.remote.response.ResponseRefreshToken;
import com.normevex.vocoo.models.remote.response.ResponseRelationUserList;
import com.normevex.vocoo.models.remote.response.ResponseUserInfo;
import com.normevex.vocoo.models.remote.response.UserBasicInfo;
import com.normevex.vocoo.thinkdata.ThinkingDataManager;
import com.normevex.vocoo.ui.common.NetworkViewModel;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import common.http.models.NetStatus;
import common.utils.LogHelper;

import java.util.List;
import java.util.Objects;

public class UserViewModel extends NetworkViewModel {
    private final static String TAG = "UserViewModel";

    /**
     * Length of the verification-code countdown in seconds; startCountDown turns it into 60 000 ms
     * of one-second ticks.
     */
    private static final int COUNT_DOWN_TIME = 60;

    private final BasicRepository basicRepository;
    private final AccountRepository accountRepository;
    // 刷新token
    private final MutableLiveData<NetStatus<ResponseRefreshToken>> refreshTokenLiveData = new MutableLiveData<>();
    // 新获取的国家码列表
    private final MutableLiveData<NetStatus<List<CountryModel>>> areaCodeListLiveData = new MutableLiveData<>();
    // 获取验证码
    private final MutableLiveData<NetStatus<Boolean>> getCodeLiveData = new MutableLiveData<>();
    // 账号或手机号登录的结果
    private final MutableLiveData<NetStatus<UserBasicInfo>> userLoginLiveData = new MutableLiveData<>();
    private final MutableLiveData<NetStatus<ResponseUserInfo>> registerInfoLiveData = new MutableLiveData<>();
    // 上报结果
    private final MutableLiveData<NetStatus<Boolean>> reportBugLivaData = new MutableLiveData<>();
    // 个人或他人主页信息
    private final MutableLiveData<NetStatus<ResponseUserInfo>> userInfoLiveData = new MutableLiveData<>();
    // 关系列表
    private final MutableLiveData<NetStatus<ResponseRelationUserList>> relationListLiveData = new MutableLiveData<>();
    // 用户关注状态信息
    private final MutableLiveData<NetStatus<Pair<Integer, Integer>>> updateRelationLiveData = new MutableLiveData<>();

    /**
     * 获取验证码倒计时
     */
    private final UnPeekLiveData<Integer> countDownTime = new UnPeekLiveData<>();
    /**
     * Holds the running countdown, or null when none is active; startCountDown and clearCountDown
     * are its only writers.
     */
    private CountDownTimer countDownTimer;

    public UserViewModel(
            BasicRepository basicRepository,
            AccountRepository accountRepository) {
        this.basicRepository = basicRepository;
        this.accountRepository = accountRepository;
    }

    /**
     * Cancels any earlier timer first, so two countdowns never write countDownTime at once. Ticks
     * publish whole seconds left by integer division, e.g. 59 998 ms left gives 59. onFinish
     * publishes 0 so observers can tell the wait is over.
     */
    private void startCountDown() {
        clearCountDown();
        countDownTimer = new CountDownTimer(1000L * COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTime.setValue((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countDownTime.setValue(0);
            }
        }.start();
    }

    public void areaCodeList(boolean showLoading) {
        // The mapper stores the fetched country list in AppPreferences before it is emitted, so
        // the saved copy matches what observers receive.
        executeRequest(accountRepository.areaCodeList(), areaCodeListLiveData, responseData -> {
            AppPreferences.getInstance().setCountryModels(responseData);
            return responseData;
        }, null, showLoading);
    }

    public void clearCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public MutableLiveData<NetStatus<List<CountryModel>>> getAreaCodeListLiveData() {
        return areaCodeListLiveData;
    }

    public UnPeekLiveData<Integer> getCountDownTime() {
        return countDownTime;
    }

    public void getMySelfUserInfo(boolean showLoading) {
        // Uses the session's current user id, so the overload below treats the result as the
        // signed-in user's whenever isCurrentUser agrees.
        getMySelfUserInfo(showLoading, UserSessionManager.getInstance().getUserId());
    }

    public MutableLiveData<NetStatus<ResponseUserInfo>> getRegisterInfoLiveData() {
        return registerInfoLiveData;
    }

    public void getRelationList(boolean showLoading, long uid, int type, String cursor) {
        executeRequest(accountRepository.getRelationList(uid, type, cursor), relationListLiveData,
                responseData -> responseData, null, showLoading);
    }

    public MutableLiveData<NetStatus<ResponseRelationUserList>> getRelationListLiveData() {
        return relationListLiveData;
    }

    public LiveData<NetStatus<Boolean>> getReportBugLivaData() {
        return reportBugLivaData;
    }

    public MutableLiveData<NetStatus<Pair<Integer, Integer>>> getUpdateRelationLiveData() {
        return updateRelationLiveData;
    }

    public void getUserInfo(long uid) {
        // Unlike getMySelfUserInfo, this always shows loading and caches every non-null response
        // in UserInfoCacheManager. It updates the session only when uid is the signed-in user.
        // Both methods post to userInfoLiveData, so observers receive the results of either.
        executeRequest(accountRepository.getUserInfo(uid), userInfoLiveData, responseUserInfo -> {
            if(responseUserInfo != null) {
                UserBasicInfo user = responseUserInfo.getUser_base_info();
                if(UserSessionManager.getInstance().isCurrentUser(uid)) {
                    UserSessionManager.getInstance().updateUserBasicInfo(user);
                    UserSessionManager.getInstance().updateUserInfoResponse(responseUserInfo);
                }
                UserInfoCacheManager.getInstance().cacheUserInfo(responseUserInfo);
            }
            return responseUserInfo;
        }, null, true);
    }

    public MutableLiveData<NetStatus<ResponseUserInfo>> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public MutableLiveData<NetStatus<UserBasicInfo>> getUserLoginLiveData() {
        return userLoginLiveData;
    }

    public void getVerificationCode(boolean showLoading, String areaCode, String phone, String type, int loginType) {
        // The mapper reduces any response to true. this::startCountDown is handed to
        // executeRequest as its extra callback, so executeRequest decides when the countdown
        // starts.
        executeRequest(accountRepository.getVerificationCode(areaCode, phone, type, loginType),
                getCodeLiveData, resp -> true, this::startCountDown, showLoading);
    }

    public MutableLiveData<NetStatus<Boolean>> getVerificationCodeLiveData() {
        return getCodeLiveData;
    }

    public void googleLogin(boolean showLoading, String token) {
        // The mapper updates the session and saves uid, access token, refresh token and expiry in
        // AppPreferences, then emits only the basic user info. phoneCodeLogin uses the same
        // sequence, and both post to userLoginLiveData.
        executeRequest(accountRepository.googleLogin(token), userLoginLiveData, responseData -> {
            UserSessionManager.getInstance().updateUserBasicInfo(responseData.getUser_base_info());
            UserSessionManager.getInstance().updateUserInfoResponse(responseData);
            AppPreferences.getInstance().saveSession(responseData.getUser_base_info().getUid(),
                    responseData.getAccess_token(),
                    responseData.getRefresh_token(),
                    responseData.getExpires_in());
            return responseData.getUser_base_info();
        }, null, showLoading);
    }

    @Override
    protected void onCleared() {
        // The timer is cancelled before the base cleanup so no tick can write countDownTime after
        // the model is gone; the inherited disposables are cleared afterwards.
        clearCountDown();
        super.onCleared();
        disposables.clear();
    }

    public void phoneCodeLogin(boolean showLoading, String areaCode, String phone, String verCode, String type) {
        // Same session and token handling as googleLogin; only the request differs.
        executeRequest(accountRepository.phoneCodeLogin(areaCode, phone, verCode, type),
                userLoginLiveData, responseData -> {
                    UserSessionManager.getInstance().updateUserBasicInfo(responseData.getUser_base_info());
                    UserSessionManager.getInstance().updateUserInfoResponse(responseData);
                    AppPreferences.getInstance().saveSession(responseData.getUser_base_info().getUid(),
                            responseData.getAccess_token(),
                            responseData.getRefresh_token(),
                            responseData.getExpires_in());
                    return responseData.getUser_base_info();
                }, null, showLoading);
    }

    public void refreshUserToken() {
        // The expiry is compared against the current time in seconds, so it is read as an
        // epoch-second value.
        Long expire = AppPreferences.getInstance().getUserTokenExpire();
        if (expire != null && expire > 0) {
            long now = System.currentTimeMillis() / 1000;
            // 172 800 s is 48 hours. Example: with expire = now + 200 000 the check passes and the
            // method returns without a request. With expire = now + 100 000, a null expiry, or one
            // of 0 or less, it goes on to refresh.
            if (expire - now > 172800L) {
                LogHelper.INSTANCE.verbose(TAG, "refreshUserToken Token valid more than 48h, skip refresh.");
                return;
            }
        }
        LogHelper.INSTANCE.verbose(TAG, "refreshUserToken expire " + expire);
        // Loading is never shown for this background refresh. requireNonNull throws if the
        // response lacks either token, so saveTokens is reached only when both are present.
        executeRequest(accountRepository.refreshUserToken(), refreshTokenLiveData, response -> {
            AppPreferences.getInstance().saveTokens(Objects.requireNonNull(response.getAccess_token()),
                    Objects.requireNonNull(response.getRefresh_token()),
                    response.getExpires_in());
            return response;
        }, null, false);
    }

    public void reportBug(boolean showLoading, int type, String email, String describe, int source) {
        executeRequest(basicRepository.reportBug(type, email, describe, source), reportBugLivaData, resp -> true, null, showLoading);
    }

    public void updateRelation(boolean showLoading, long target_user_id, int type, int position) {
        // Emits the new relation type paired with the caller's list position, so the observer
        // knows which row to update; the position is not sent to the server.
        executeRequest(accountRepository.updateRelation(target_user_id, type), updateRelationLiveData,
                responseData -> new Pair<>(responseData.getRelation_type(), position), null, showLoading);
    }

    public void getMySelfUserInfo(boolean showLoading, long uid) {
        Log.getStackTraceString(new Throwable());
        executeRequest(accountRepository.getUserInfo(uid), userInfoLiveData, responseUserInfo -> {
            if(responseUserInfo == null) {
                return responseUserInfo;
            }
            // Only the signed-in user's data goes to the session, the saved relation overview and
            // the analytics super properties. Responses for other users are just emitted and are
            // not cached here.
            if(UserSessionManager.getInstance().isCurrentUser(uid)) {
                UserBasicInfo user = responseUserInfo.getUser_base_info();
                UserSessionManager.getInstance().updateUserBasicInfo(user);
                AppPreferences.getInstance().setUserRelationResponse(responseUserInfo.getRelation_overview());
                UserSessionManager.getInstance().updateUserInfoResponse(responseUserInfo);
                ThinkingDataManager.INSTANCE.setSuperProperties();
            }
            return responseUserInfo;
        }, null, showLoading);
    }
}
