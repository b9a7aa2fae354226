package com.normevex.vocoo.ktx

import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.http.ApiCallback
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.exception.ApiException
import common.http.models.BaseResponse
import common.http.models.NetStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * RxJava 到 Kotlin Coroutines 的桥接扩展函数
 */

/**
 * 将 RxJava Observable 转换为 Kotlin 协程的 suspend 函数，
 * 在 io 线程订阅、主线程接收，协程取消时取消订阅
 * @return Observable 发出的数据，出错时抛出对应异常
 */
suspend fun <T> Observable<T>.awaitObservable(): T = suspendCancellableCoroutine { cont ->
    val disposable = this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { v -> if (cont.isActive) cont.resume(v) },
            { e -> if (cont.isActive) cont.resumeWithException(e) }
        )
    // Only the first emitted value resumes the caller; later values and errors are dropped by the
    // isActive check. No completion handler is passed, so an Observable that completes without a
    // value stays suspended until cancelled. Cancelling disposes the subscription and stops the
    // upstream work.
    cont.invokeOnCancellation { disposable.dispose() }
}

/**
 * 将 RxJava Observable<BaseResponse<T>> 转换为 Kotlin 协程的 suspend 函数
 * @return BaseResponse 中的 data
 */
suspend fun <T> Observable<BaseResponse<T>>.awaitData(): T {
    return ApiCallback.wrap(this).awaitObservable().data
}

/**
 * 将 RxJava Observable<BaseResponse<T>> 转换为 Kotlin 协程的 suspend 函数，
 * 并将转换后的结果发送到 MutableLiveData
 * @param liveData 目标 LiveData
 * @param showLoading 是否显示加载状态
 * @param function 数据转换函数，将原始数据转换为目标类型
 * @return 原始数据，失败时返回 null
 */
suspend fun <T, L> Observable<BaseResponse<T>>.executeToLiveData(
    liveData: MutableLiveData<NetStatus<L>>,
    showLoading: Boolean = false,
    function: (T) -> L
): T? {
    // MutableLiveData.setValue must run on the main thread, so call this from a main-thread
    // coroutine.
    if (showLoading) {
        liveData.value = NetStatus.loading(true)
    }
    return try {
        val data = ApiCallback.wrap(this).awaitData()
        // Loading is cleared before the success or error value is posted, so observers never keep
        // a spinner after the result.
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.success(function(data))
        data
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, rather than being posted to the
        // LiveData as an error.
        throw e
    } catch (e: ApiException) {
        // ApiException supplies a server error code. Other exceptions below post only their
        // message. Both paths return null.
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.code, e.message)
        null
    } catch (e: Exception) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.message)
        null
    }
}

/**
 * 将 RxJava Observable<BaseResponse<T>> 转换为 Kotlin 协程的 suspend 函数，
 * 并将转换后的结果发送到 UnPeekLiveData
 * @param liveData 目标 LiveData
 * @param showLoading 是否显示加载状态
 * @param function 数据转换函数，将原始数据转换为目标类型
 * @return 原始数据，失败时返回 null
 */
suspend fun <T, L> Observable<BaseResponse<T>>.executeToUnPeekLiveData(
    liveData: UnPeekLiveData<NetStatus<L>>,
    showLoading: Boolean = false,
    function: (T) -> L
): T? {
    if (showLoading) {
        liveData.value = NetStatus.loading(true)
    }
    return try {
        val data = ApiCallback.wrap(this).awaitData()
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.success(function(data))
        data
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiException) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.code, e.message)
        null
    } catch (e: Exception) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.message)
        null
    }
}

/**
 * 将 RxJava Observable<BaseResponse<T>> 转换为 Kotlin 协程的 suspend 函数，
 * 并将原始数据发送到 MutableLiveData
 * @param liveData 目标 LiveData
 * @param showLoading 是否显示加载状态
 * @return 原始数据，失败时返回 null
 */
suspend fun <T> Observable<BaseResponse<T>>.executeForLiveData(
    liveData: MutableLiveData<NetStatus<T>>,
    showLoading: Boolean = false
): T? {
    if (showLoading) {
        liveData.value = NetStatus.loading(true)
    }
    return try {
        // The data is posted as received, with no mapping function.
        val data = this.awaitData()
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.success(data)
        data
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiException) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.code, e.message)
        null
    } catch (e: Exception) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.message)
        null
    }
}

/**
 * 将 RxJava Observable<BaseResponse<T>> 转换为 Kotlin 协程的 suspend 函数，
 * 并将原始数据发送到 UnPeekLiveData
 * @param liveData 目标 LiveData
 * @param showLoading 是否显示加载状态
 * @return 原始数据，失败时返回 null
 */
suspend fun <T> Observable<BaseResponse<T>>.executeForUnPeekLiveData(
    liveData: UnPeekLiveData<NetStatus<T>>,
    showLoading: Boolean = false
): T? {
    if (showLoading) {
        liveData.value = NetStatus.loading(true)
    }
    return try {
        val data = this.awaitData()
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.success(data)
        data
    } catch (e: CancellationException) {
        throw e
    } catch (e: ApiException) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.code, e.message)
        null
    } catch (e: Exception) {
        liveData.value = NetStatus.loading(false)
        liveData.value = NetStatus.error(e.message)
        null
    }
}

/** Awaits the whole response of [request] (not only its data), so the caller can branch on its code. */
suspend fun <T> awaitRequest(request: Observable<T>): T = request.awaitObservable()

/** Same as [Observable.awaitData], called with the request as the argument. */
@JvmName("awaitDataOf")
suspend fun <T> awaitData(request: Observable<BaseResponse<T>>): T = request.awaitData()

/** Same as [Observable.executeForLiveData], called with the request as the first argument. */
@JvmName("executeForLiveDataOf")
suspend fun <T> executeForLiveData(request: Observable<BaseResponse<T>>, liveData: MutableLiveData<NetStatus<T>>, showLoading: Boolean = false): T? =
    request.executeForLiveData(liveData, showLoading)

/** Same as [Observable.executeToLiveData], called with the request as the first argument. */
@JvmName("executeToLiveDataOf")
suspend fun <T, L> executeToLiveData(request: Observable<BaseResponse<T>>, liveData: MutableLiveData<NetStatus<L>>, showLoading: Boolean = false, function: (T) -> L): T? =
    request.executeToLiveData(liveData, showLoading, function)
