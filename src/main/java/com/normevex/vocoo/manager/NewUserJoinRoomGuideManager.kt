/*
 * Fetches the new-user reward guide, caches its data and, when the guide carries a reward,
 * registers a reward dialog task with ServiceRegistry. reportPendingGuide later sends the cached
 * gift_id to end the guide and clears the cache once the request emits. It therefore only reports
 * after checkNewUserReward has cached a guide. loadRecommendedRooms is independent: it fetches a
 * room list and passes the first room or an error to a callback on the main thread.
 */
package com.normevex.vocoo.manager

import android.annotation.SuppressLint
import com.normevex.vocoo.http.chatroom.HomeRepository
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.manager.task.dialog.NewUserJoinRoomGuideTask
import com.normevex.vocoo.models.remote.response.ResponseNewUserGuideData
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.ResponseRoomList
import com.normevex.vocoo.models.remote.response.RewardGiftInfo
import common.http.models.BaseResponse
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.normevex.vocoo.manager.task.ServiceRegistry

/**
 * 新用户进房奖励引导 管理器
 */
object NewUserJoinRoomGuideManager {

    private const val TAG = "NewUserJoinRoomGuideManager"
    /**
     * Holds in-flight room-list subscriptions, and each one removes itself in doFinally, so the
     * set holds only active requests.
     */
    private val disposables = CompositeDisposable()

    // 缓存待上报的新用户引导信息
    private var cachedGuide: ResponseNewUserGuideData? = null

    /**
     * 房间列表回调
     */
    interface RoomListCallback {
        fun onLoading()
        fun onRoomLoaded(roomData: ResponseRoomData?)
        fun onError(message: String?)
    }

    private fun handleRoomListResponse(callback: RoomListCallback?, response: BaseResponse<*>) {
        // The result is null when the data is not a ResponseRoomList or when rooms is null or
        // empty.
        val data = (response.data as? ResponseRoomList)?.rooms?.firstOrNull()
        // A successful response with no rooms still goes to onError, with the server message
        // attached.
        if (response.isSuccess() && data != null) {
            LogHelper.info(
                TAG,
                "进入房间：${data.room_property?.rid}"
            )
            callback?.onRoomLoaded(data)
        } else {
            callback?.onError("获取房间推荐列表信息失败: ${response.message}")
        }
    }

    private fun handleRoomListError(callback: RoomListCallback?, e: Throwable) {
        LogHelper.warn(TAG, "获取房间推荐列表信息失败: ${e.message}")
        callback?.onError(e.message)
    }

    // ======== 入口方法 ========

    /**
     * 新用户进房奖励引导入口
     */
    @SuppressLint("CheckResult")
    suspend fun checkNewUserReward() {
        LogHelper.info(TAG, "")
        LogHelper.info(TAG, "新用户进房奖励检查->")
        // Any failure, including the cast in extractGuideData throwing on null data, lands in
        // onFailure and is only logged.
        runCatching {
            fetchNewUserGuide().awaitObservable()
        }.onSuccess { guide ->
            val reward = guide.reward?.firstOrNull()
            if (reward != null) {
                // The registry gets the task class plus a lambda that builds the dialog task from
                // that first reward.
                ServiceRegistry.instance.register(NewUserJoinRoomGuideTask::class.java) {
                    createRewardDialogTask(reward)
                }
            } else {
                LogHelper.warn(TAG, "新用户进房引导已结束~")
            }
        }.onFailure { error ->
            LogHelper.info(
                TAG,
                "新用户进房奖励不存在: ${error.message}"
            )
        }
    }

    /**
     * 上报待上报的引导信息
     */
    fun reportPendingGuide() {
        // It needs both a cached guide and a non-null gift_id, or else it only logs.
        cachedGuide?.gift_id?.let { giftId ->
            LogHelper.info(
                TAG,
                "↑↑↑↑↑↑上报服务器奖励不再触发奖励↑↑↑↑↑↑"
            )
            // This subscription is not added to disposables.
            endRewardGuide(giftId).subscribe(
                { onReportSuccess(it) },
                { onReportError(it) }
            )
        } ?: run {
            LogHelper.warn(TAG, "❎不上报！")
        }
    }

    /**
     * 获取推荐房间列表信息
     */
    fun loadRecommendedRooms(callback: RoomListCallback?) {
        LogHelper.info(TAG, "领取奖励获取房间列表...")
        // It is declared before assignment so the doFinally lambda can read it later, after
        // subscribe has returned it.
        var disposable: Disposable? = null
        disposable = HomeRepository()
                .getRoomList( 0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { disposable?.let { disposables.delete(it) } }
                .subscribe(
                    { handleRoomListResponse(callback, it) },
                    { handleRoomListError(callback, it) })
        disposable?.let { disposables.add(it) }
    }

    // ======== 内部实现 ========

    private fun fetchNewUserGuide(): Observable<ResponseNewUserGuideData> {
        // doOnNext runs before map, so non-null data is cached before extraction, while null data
        // skips the cache and then fails the cast.
        return GiftRepository().getNewUserRewardGuide()
            .doOnNext { cacheGuideData(it) }
            .map { extractGuideData(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun cacheGuideData(response: BaseResponse<*>) {
        (response.data as ResponseNewUserGuideData?)?.let { cachedGuide = it }
    }

    private fun extractGuideData(response: BaseResponse<*>): ResponseNewUserGuideData {
        return response.data as ResponseNewUserGuideData
    }

    /**
     * The response becomes just its isSuccess flag.
     */
    private fun endRewardGuide(giftId: String): Observable<Boolean> {
        return GiftRepository().endNewUserRewardGuide(giftId)
            .map { it.isSuccess() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun createRewardDialogTask(reward: RewardGiftInfo): NewUserJoinRoomGuideTask {
        return NewUserJoinRoomGuideTask(reward)
    }

    private fun onReportSuccess(success: Boolean?) {
        LogHelper.info(TAG, "上报成功~")
        // Any emitted value clears the cache, whether true or false, so a later reportPendingGuide
        // call does nothing.
        cachedGuide = null  // 清除缓存
    }

    private fun onReportError(error: Throwable) {
        // The cache is kept here, so calling reportPendingGuide again resends the same gift_id.
        LogHelper.warn(TAG, "上报失败~")
    }
}
