/*
 * Wraps UserDao calls in RxJava types. One shared instance, created on the first getInstance call,
 * fetches its DAO at construction. Reads run on the io scheduler and deliver on the main thread.
 * Writes run on io, except saveUser. Both saveUser and switchUser call clearCurrentUser before
 * marking a single user as current.
 */
package com.normevex.vocoo.db.repository

import com.normevex.vocoo.db.AppDatabase
import com.normevex.vocoo.models.db.UserEntity
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserRepository private constructor() {
    /**
     * Resolving the DAO here builds AppDatabase on the first getInstance call, so
     * App.projectContext must be set by then.
     */
    private val userDao = AppDatabase.getDatabase().userDao()
    private val disposables = CompositeDisposable()

    /**
     * Copies the remote fields one to one, except that signature lands in intro. currentUser and
     * lastLoginTime are left for saveUser to set.
     */
    fun toUserEntity(userInfo: UserBasicInfo): UserEntity {
        return UserEntity().apply {
            userId = userInfo.uid
            nickname = userInfo.nickname
            avatar = userInfo.avatar
            gender = userInfo.gender
            birthday = userInfo.birthday
            intro = userInfo.signature
        }
    }

    companion object {
        // 使用 Holder 类来实现延迟加载和线程安全的单例
        private object SingletonHolder {
            /**
             * Built when SingletonHolder is first touched; JVM class initialisation runs this once
             * even under concurrent getInstance calls.
             */
            val INSTANCE = UserRepository()
        }

        @JvmStatic
        fun getInstance(): UserRepository {
            return SingletonHolder.INSTANCE
        }
    }

    // 观察当前用户
    fun observeCurrentUser(): Observable<UserEntity?> {
        // Queries once per subscription on the io scheduler and emits at most one value, completing
        // without a value when no user is current; later database changes are not pushed.
        return Maybe.fromCallable { userDao.getCurrentUser() }.toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // 获取所有用户列表
    fun getAllUsers(): Observable<List<UserEntity>> {
        // Emits the full list once and completes; later changes are not re-queried.
        return Observable.fromCallable { userDao.getAllUsers() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // 登录/保存用户信息
    fun saveUser(userInfo: UserBasicInfo): Completable {
        // Without subscribeOn, this work runs on whichever thread subscribes.
        return Completable.fromAction {
            val userEntity = toUserEntity(userInfo)
            // 将所有用户设置为非当前用户
            userDao.clearCurrentUser()
            // 设置新用户为当前用户
            userEntity.currentUser = true
            userEntity.lastLoginTime = System.currentTimeMillis()
            val result = userDao.insert(userEntity)
            // A non-positive insert result becomes an exception, which fromAction delivers as
            // onError.
            if (result <= 0) {
                throw RuntimeException("Insert user failed")
            }
        }
    }

    // 切换用户
    fun switchUser(userId: Long): Completable {
        return Completable.fromAction {
            // These are two separate calls: if setCurrentUser throws, the clear has already run
            // and the subscriber gets the error.
            userDao.clearCurrentUser()
            userDao.setCurrentUser(userId)
        }.subscribeOn(Schedulers.io())
    }

    // 更新用户信息
    fun updateUser(user: UserEntity): Completable {
        return Completable.fromAction {
            userDao.update(user)
        }.subscribeOn(Schedulers.io())
    }

    // 删除用户
    fun deleteUser(userId: Long): Completable {
        return Completable.fromAction {
            userDao.deleteByUserId(userId)
        }.subscribeOn(Schedulers.io())
    }

    fun dispose() {
        disposables.clear()
    }
}
