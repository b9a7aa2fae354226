/*
 * Caches user info by user id at two levels: an in-memory LRU cache of up to 100 entries, backed
 * by stored preference entries whose keys are user_cache_ plus the id. Reads check memory first.
 * On a miss they load from preferences and put the result into memory. Writes update both levels.
 * Network fetches through AccountRepository cache their results before emitting them on the main
 * thread.
 */
package com.normevex.vocoo.manager;

import android.util.LruCache;

import app.prefs.PrefsStore;

import com.normevex.vocoo.http.account.AccountRepository;
import com.normevex.vocoo.models.remote.response.ResponseUserInfo;

import common.utils.LogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCacheManager {
    private static final String TAG = "UserInfoCacheManager";
    private static final String CACHE_KEY_PREFIX = "user_cache_";
    private static final int MAX_SIZE = 100; // 缓存用户信息的最大容量
    private static volatile UserInfoCacheManager instance;

    /**
     * Capacity counts entries because sizeOf is not overridden. The 101st distinct user evicts the
     * least recently used entry from memory only, and its preference copy stays.
     */
    private final LruCache<Long, ResponseUserInfo> cache;

    private UserInfoCacheManager() {
        cache = new LruCache<>(MAX_SIZE);
    }

    public static UserInfoCacheManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoCacheManager.class) {
                if (instance == null) {
                    instance = new UserInfoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 生成缓存键
     * <p>
     * 通过前缀和用户ID组合生成唯一的缓存键
     * 用于偏好存储的键生成
     * </p>
     *
     * @param uid 用户ID
     * @return String 缓存键（格式：user_cache_<用户ID>）
     */
    private String buildCacheKey(long uid) {
        return CACHE_KEY_PREFIX + uid;
    }

    /**
     * 获取缓存的用户信息，先查内存缓存，再查偏好存储
     */
    public ResponseUserInfo getCachedUserInfo(long userId) {
        // Zero and negative ids are never looked up and always read as absent.
        if (userId <= 0) {
            return null;
        }

        ResponseUserInfo userInfo = cache.get(userId);
        if (userInfo != null) {
            return userInfo;
        }

        // On a memory miss the stored copy is put back into memory, so the next read of the same
        // id skips preferences.
        userInfo = PrefsStore.getInstance().getObject(buildCacheKey(userId), ResponseUserInfo.class);
        if (userInfo != null) {
            cache.put(userId, userInfo);
            return userInfo;
        }

        return null;
    }

    /**
     * 从内存缓存和偏好存储中移除用户信息
     */
    public void removeUserInfo(long uid) {
        cache.remove(uid);
        PrefsStore.getInstance().remove(buildCacheKey(uid));
    }


    /**
     * 缓存用户信息到内存和偏好存储
     */
    public void cacheUserInfo(ResponseUserInfo userInfo) {
        // Entries with no base info or with uid 0 are dropped, because the uid is the key at both
        // levels.
        if (userInfo == null || userInfo.getUser_base_info() == null || userInfo.getUser_base_info().getUid() == 0){
            return;
        }
        long uid = userInfo.getUser_base_info().getUid();
        // The memory level keeps this very object reference, so later edits to it show up in
        // memory reads.
        cache.put(uid, userInfo);
        PrefsStore.getInstance().putObject(buildCacheKey(userInfo.getUser_base_info().getUid()), userInfo);
    }


    /**
     * 批量缓存用户信息
     */
    public void cacheUserInfoList(List<ResponseUserInfo> list) {
        if (list == null || list.isEmpty()) return;
        for (ResponseUserInfo userInfo : list) {
            // Negative uids are skipped here as well, which is a wider check than the one in
            // cacheUserInfo.
            if (userInfo == null || userInfo.getUser_base_info() == null || userInfo.getUser_base_info().getUid() <= 0) {
                continue;
            }
            cacheUserInfo(userInfo);
        }
    }

    /**
     * 更新缓存中用户的关系类型
     */
    public void updateRelationType(long userId, int relation_type) {
        // Reading through getCachedUserInfo lets an entry that exists only in preferences be
        // updated too. Unknown users are left unchanged.
        ResponseUserInfo cachedUserInfo = getCachedUserInfo(userId);
        if (cachedUserInfo != null) {
            cachedUserInfo.setRelation_type(relation_type);
            cacheUserInfo(cachedUserInfo);
        }
    }

    /**
     * 获取单个用户信息
     */
    public Observable<List<ResponseUserInfo>> fetchUserInfo(long uid) {
        // Wrapping the id in a one-element list makes single and batch fetches share the same
        // caching and threading.
        List<Long> uidList = new ArrayList<>();
        uidList.add(uid);
        return fetchUserInfoList(uidList);
    }


    /**
     * 批量获取用户信息并缓存
     */
    public Observable<List<ResponseUserInfo>> fetchUserInfoList(List<Long> uidList) {
        LogHelper.info(TAG, "");
        LogHelper.info(TAG, "批量获取用户信息列表->");
        return new AccountRepository()
                .batchUserListInfo(uidList)
                .map(response -> {
                    // Results are cached inside map on the io thread, before main-thread
                    // subscribers receive the list.
                    List<ResponseUserInfo> userInfoList = response.getData();
                    if (!userInfoList.isEmpty()) {
                        cacheUserInfoList(userInfoList);
                    }
                    return userInfoList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 清除所有缓存
     */
    public void clearCache() {
        // Only the memory level is emptied. Stored entries remain and refill memory on later
        // reads.
        cache.evictAll();
    }

}
