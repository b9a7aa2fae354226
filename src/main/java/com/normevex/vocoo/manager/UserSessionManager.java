/*
 * Holds the signed-in user's session in a process-wide singleton. Basic info and the full
 * user-info response are kept in memory and in preferences, and a database user entity is kept
 * current by a subscription. The constructor subscribes to the repository's current-user stream,
 * then restores the cached basic info and full response from preferences. updateUserBasicInfo and
 * updateUserInfoResponse set memory, post to LiveData and persist; the basic-info path also saves
 * to the database and resubscribes. Derived getters such as VIP level, premium text and login
 * state read these fields and fall back to defaults when data is missing.
 */
package com.normevex.vocoo.manager;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.db.repository.UserRepository;
import com.normevex.vocoo.helper.GoogleSignInHelper;
import com.normevex.vocoo.manager.room.RoomManager;
import com.normevex.vocoo.manager.room.CurrentRoomCache;
import com.normevex.vocoo.models.db.UserEntity;
import com.normevex.vocoo.models.remote.response.Premium;
import com.normevex.vocoo.models.remote.response.ResponseUserInfo;
import com.normevex.vocoo.models.remote.response.UserBasicInfo;
import com.normevex.vocoo.thinkdata.ThinkingDataManager;

import common.utils.LogHelper;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserSessionManager {
    
    /**
     * 匹配已保存的用户实体
     */
    private void matchSavedUserEntity(UserEntity entity) throws Exception {
        // The entity is kept only when its id matches a positive saved user id. Otherwise the
        // previous entity is left unchanged rather than cleared.
        long savedUserId = AppPreferences.getInstance().getUserId();
        if (savedUserId > 0 && savedUserId == entity.getUserId()) {
            this.userEntity = entity;
        }
    }

    
    /**
     * 清除用户实体
     */
    private void clearUserEntity() throws Exception {
        // Runs as the completion callback of deleteCurrentUser, after the database delete has
        // finished.
        this.userEntity = null;
    }
    
    /**
     * 重新加载用户实体
     */
    private void reloadUserEntity() throws Exception {
        // Runs on the main thread after saveUser completes, and replaces the current-user
        // subscription.
        subscribeUserEntity();
    }
    
    /**
     * Database entity for the current user; set by matchSavedUserEntity and cacheUserEntity, and
     * cleared after deletion.
     */
    private UserEntity userEntity;
    /**
     * Restored from preferences at startup and replaced by updateUserBasicInfo; getUserId,
     * getNickname and isCurrentUser read it.
     */
    private UserBasicInfo userBasicInfo;
    private ResponseUserInfo userInfoResponse;

    // LiveData用于监听用户信息变化
    private final MutableLiveData<UserBasicInfo> basicInfoLiveData = new MutableLiveData<>();
    /**
     * Posted only by updateUserInfoResponse, with setValue, which requires the main thread.
     */
    private final MutableLiveData<ResponseUserInfo> userInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<ResponseUserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }
    // 数据库相关的引用
    private final UserRepository userRepository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keeps the live current-user subscription so that the next subscribeUserEntity call can
     * remove it from disposables.
     */
    private Disposable currentUserSubscription;

    public ResponseUserInfo getUserInfoResponse() {
        return userInfoResponse;
    }

    public void setUserInfoResponse(ResponseUserInfo completeUserResp) {
        this.userInfoResponse = completeUserResp;
    }
    public UserEntity getUserEntity() {
        return userEntity;
    }

    public Observable<List<UserEntity>> getAllUserEntities() {
        return userRepository.getAllUsers();
    }

    /**
     * 订阅当前用户实体的更新
     */
    private void subscribeUserEntity() {
        // Each call replaces the previous subscription in disposables, which is disposed first.
        if (currentUserSubscription != null) {
            disposables.remove(currentUserSubscription);
        }
        // Errors are only logged. After an error the stream ends, and the entity stops updating
        // until the next resubscribe.
        currentUserSubscription = userRepository.observeCurrentUser()
                .subscribe(
                    this::matchSavedUserEntity,
                    throwable -> {
                        LogHelper.debug("TAG", throwable.getMessage());
                    }
                );
        disposables.add(currentUserSubscription);
    }

    /**
     * 加载缓存的用户信息
     */
    private void loadCachedUserInfo() {
        String cachedJson = AppPreferences.getInstance().getUserInfoJson();
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                Gson gson = new Gson();
                // The full response is read only after the basic info parses, so a parse failure
                // skips both.
                this.userBasicInfo = gson.fromJson(cachedJson, UserBasicInfo.class);
                this.userInfoResponse = AppPreferences.getInstance().getCompleteUser();
            } catch (Exception e) {
                // 解析失败，忽略异常，使用默认的null
            }
        }
    }

    /**
     * 由用户基本信息生成用户实体并写入数据库
     */
    private void cacheUserEntity(UserBasicInfo userBasicInfo) {
        UserEntity entity = userRepository.toUserEntity(userBasicInfo);
        this.userEntity = entity;
        if (entity != null) {
            disposables.add(
                userRepository.saveUser(userBasicInfo)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        () -> {
                        },
                        throwable -> {
                        }
                    )
            );
        }
    }



    public static UserSessionManager getInstance() {
        // Delegates to a holder class, so the instance is created on the first call under the
        // JVM's class-initialization guarantees.
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final UserSessionManager INSTANCE = new UserSessionManager();

        static UserSessionManager getInstance() {
            return INSTANCE;
        }
    }

    private UserSessionManager() {
        // 构造函数中对userRepository赋值
        this.userRepository = UserRepository.getInstance();
      
        // UserRepository must be ready here, because its singleton is taken and subscribed to
        // during construction.
        subscribeUserEntity();
        loadCachedUserInfo();
    }

    public boolean isGameUser() {
        return userInfoResponse != null && userInfoResponse.isGameUser();
    }

    /**
     * 清除用户基本信息
     */
    public void clearBasicInfo() {
        // 清除SharedPreferences中保存的用户信息
        AppPreferences.getInstance().clearUserData();
        this.userBasicInfo = null;
    }

    /**
     * 获取用户ID
     * @return 用户ID，不存在时返回0
     */
    public long getUserId() {
        // Returns 0 when no basic info is loaded; isCurrentUser never matches 0.
        if(getUserBasicInfo()!=null){
            return getUserBasicInfo().getUid();
        }
        return 0;
    }

    /**
     * 获取用户基本信息
     * @return 用户基本信息
     */
    public UserBasicInfo getUserBasicInfo() {
        return userBasicInfo;
    }

    public String getPremiumText() {
        Premium pr = userInfoResponse != null ? userInfoResponse.getPremium() : null;
        if (pr == null) {
            // Without a premium value the user id is shown instead. For example, uid 1024 gives
            // the string "1024".
            return "" + getUserId();
        }
        if (TextUtils.isEmpty(pr.getPremium())) {
            return "" + getUserId();
        }
        return pr.getPremium();
    }

    public boolean hasPremium() {
        // True only when the premium text is non-empty, which is exactly when getPremiumText
        // returns that text rather than the uid.
        Premium pr = userInfoResponse != null ? userInfoResponse.getPremium() : null;
        if (pr == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(pr.getPremium())){
                return  false;
            }else {
                return true;
            }
        }
    }

    public boolean isVip() {
        if (userInfoResponse == null) {
            return false;
        }
        if (userInfoResponse.getVip() == null) {
            return false;
        }
        // Null or non-positive levels count as not VIP. For example, level 0 returns false and
        // level 2 returns true.
        return userInfoResponse.getVip().getVip_level() != null && userInfoResponse.getVip().getVip_level() > 0;
    }

    /**
     * 获取昵称
     * @return 昵称
     */
    public String getNickname() {
        if(getUserBasicInfo()!=null && !TextUtils.isEmpty(getUserBasicInfo().getNickname())){
            return getUserBasicInfo().getNickname();
        }
        return "";

    }

    public boolean isLoggedIn() {
        // Login state comes from preferences, not from memory: it needs a positive saved user id
        // and a non-empty token.
        return AppPreferences.getInstance().getUserId() > 0 &&
               !TextUtils.isEmpty(AppPreferences.getInstance().getUserToken());
    }

    /**
     * 当前会话用户是否为官方角色（{@code is_official}）。
     */
    public boolean isOfficial() {
        // Boolean.TRUE.equals treats a null flag as false.
        return userInfoResponse != null && Boolean.TRUE.equals(userInfoResponse.is_official());
    }

    public boolean hasAbnormalStatus() {
        if (userBasicInfo == null) {
            return false;
        }
        
        // Status: 0=正常, 其他值表示异常
        return userBasicInfo.getStatus() != 0;
    }

    public void updateUserBasicInfo(UserBasicInfo userBasicInfo) {
        this.userBasicInfo = userBasicInfo;
        // setValue must run on the main thread. The database save then runs on an io thread and,
        // on success, resubscribes on the main thread.
        basicInfoLiveData.setValue(userBasicInfo);
        
        // 保存用户信息到SharedPreferences
        saveUserBasicInfo(userBasicInfo);
        
        // 保存到数据库
        disposables.add(
            userRepository.saveUser(userBasicInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::reloadUserEntity,
                    throwable -> throwable.getMessage()
                )
        );
    }

    public void updateUserInfoResponse(ResponseUserInfo userInfoResponse) {
        this.userInfoResponse = userInfoResponse;
        // Has the same main-thread rule as basicInfoLiveData. The response is also written to
        // preferences so that loadCachedUserInfo can restore it.
        userInfoLiveData.setValue(userInfoResponse);
        
        // 缓存用户信息到SharedPreferences
        AppPreferences.getInstance().setCompleteUser(userInfoResponse);
    }

    /**
     * 保存用户基本信息到SharedPreferences
     * @param userBasicInfo 用户基本信息
     */
    private void saveUserBasicInfo(UserBasicInfo userBasicInfo) {
        Gson gson = new Gson();
        // Gson writes a null argument as the JSON text "null", which the cache loader parses back
        // to null.
        String infoJson = gson.toJson(userBasicInfo);
        AppPreferences.getInstance().setUserInfoJson(infoJson);
    }

    public LiveData<UserBasicInfo> getUserBasicInfoLiveData() {
        return basicInfoLiveData;
    }

    public int getVipLevel() {
        int vipLevel = 0;
        if (userInfoResponse == null) {
            return vipLevel;
        }

        if (userInfoResponse.getVip() == null) {
            return vipLevel;
        }

        // Example: a level of 3 returns 3, while null, 0 or a negative level returns 0.
        Integer vipLv = userInfoResponse.getVip().getVip_level();
        if (vipLv != null && vipLv > 0) {
            return vipLv;
        }
        return vipLevel;
    }

    /**
     * 普通登出。
     */
    public void logout() {
        clearSession(false);
    }

    /**
     * 完整登出流程。
     *
     * @param isDeleteAccount 是否为注销账号
     */
    public void clearSession(boolean isDeleteAccount) {
        // 在房间内则先退出房间
        if(CurrentRoomCache.Companion.getInstance().isInRoom()){
            RoomManager.Companion.getInstance().exitCurrentRoom();
        }


        // 数据统计登出
        ThinkingDataManager.INSTANCE.logout();

        GoogleSignInHelper.signOut(null);

        // 登出
        LoginManager.getInstance().logout(isDeleteAccount).subscribe();

        // 重置首充优惠
        FirstTopUpPromoManager.INSTANCE.resetPromo();
    }




    /**
     * 判断是否为当前登录用户
     * @param uid 用户ID
     * @return 是否为当前用户
     */
    public boolean isCurrentUser(long uid){
        // Ids of zero or below never match, so a missing session, where getUserId returns 0, is
        // never the current user.
        if(uid <= 0){
            return false;
        }

        // Basic info is checked first and then the database entity, so either source can confirm
        // the match.
        if(getUserBasicInfo()!=null && getUserBasicInfo().getUid()==uid){
            return true;
        }

        // 再比较用户实体
        if(getUserEntity()!=null && getUserEntity().getUserId()==uid){
            return true;
        }

        return false;
    }


    /**
     * 删除当前用户信息
     */
    public void deleteCurrentUser() {
        // 清除SharedPreferences中保存的用户信息
        clearBasicInfo();
        
        // 从数据库中删除用户
        if (userEntity != null) {
            // The entity is cleared in memory only after the database delete succeeds. On failure
            // it stays set and the error is logged.
            disposables.add(
                userRepository.deleteUser(userEntity.getUserId())
                    .subscribe(
                        () -> clearUserEntity(),
                        throwable -> {
                            LogHelper.debug("TAG", throwable.getMessage());
                        }
                    )
            );
        }
    }

    /**
     * 强制切换到指定用户，异步实现
     * @param userId 用户ID
     * @return 异步Completable，完成时该用户已成为当前活跃用户
     */
    public Completable refreshUserEntityAsync(long userId) {
        // Resubscription happens only on successful completion; on error the old subscription
        // keeps running.
        return userRepository.switchUser(userId)
            .doOnComplete(() -> {
                // 切换完成后重新订阅用户变化
                subscribeUserEntity();
            });
    }

    /**
     * 释放资源
     */
    public void release() {
        // clear disposes every tracked subscription but leaves the container usable, so later
        // subscribeUserEntity calls still work.
        disposables.clear();
        userRepository.dispose();
    }
}
