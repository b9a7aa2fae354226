/*
 * Runs Rx requests that return BaseResponse and reports each outcome as a NetStatus value in a
 * MutableLiveData or UnPeekLiveData, or passes it to plain callbacks. Each executeRequest overload
 * funnels into executeRequestInternal. That method posts loading, subscribes through
 * RxSchedulers.ioTransformer, and sends a response to handleResponse (cursor copying, optional
 * conversion, runnable) or a throwable to handleError. Every subscription goes into the shared
 * disposables, which onCleared clears. The set*Status helpers take an untyped holder and write to
 * it only when it is one of the two LiveData types.
 */
package com.normevex.vocoo.ui.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.rx.RxSchedulers
import common.http.exception.ApiException
import common.http.models.BaseResponse
import common.http.models.BaseResponsePageCommon
import common.http.models.NetStatus
import common.utils.LogHelper
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

abstract class NetworkViewModel : ViewModel() {

    @JvmField
    val disposables = CompositeDisposable()

    companion object {
        const val TAG = "NetworkViewModel"
    }

    

    interface RequestCallback<T> {
        fun onSuccess(data: T?)
    }

    interface ErrorCallback {
        fun onError(error: String?)
    }

    /**
     * Declared as a fun interface so Kotlin callers can pass a lambda; handleDataConversion treats
     * a null return as a failed conversion.
     */
    fun interface DataConverter<T, R> {
        fun convert(data: T): R?
    }

    // 私有辅助方法
    private fun <L> setLoadingStatus(liveData: L, loading: Boolean) {
        // The holder is typed L so one helper serves both LiveData kinds. The MutableLiveData
        // branch is checked first, and a holder of any other type is dropped without a log.
        // LiveData accepts setValue only on the main thread.
        when (liveData) {
            is MutableLiveData<*> -> {
                (liveData as MutableLiveData<Any?>).value = NetStatus.loading<Any?>(loading)
            }

            is UnPeekLiveData<*> -> {
                @Suppress("UNCHECKED_CAST")
                (liveData as UnPeekLiveData<Any?>).value = NetStatus.loading<Any?>(loading)
            }
        }
    }

    private fun <R, L> setSuccessStatus(liveData: L, data: R?) {
        when (liveData) {
            is MutableLiveData<*> -> {
                (liveData as MutableLiveData<Any?>).value = NetStatus.success<Any?>(data)
            }

            is UnPeekLiveData<*> -> {
                @Suppress("UNCHECKED_CAST")
                (liveData as UnPeekLiveData<Any?>).value = NetStatus.success<Any?>(data)
            }
        }
    }

    private fun <L> setErrorStatus(liveData: L, error: String?) {
        when (liveData) {
            is MutableLiveData<*> -> {
                (liveData as MutableLiveData<Any?>).value = NetStatus.error<Any?>(error)
            }

            is UnPeekLiveData<*> -> {
                @Suppress("UNCHECKED_CAST")
                (liveData as UnPeekLiveData<Any?>).value = NetStatus.error<Any?>(error)
            }
        }
    }

    // 重载方法，支持带错误码的错误状态
    private fun <L> setErrorStatus(liveData: L, errorCode: Int, errorMsg: String?) {
        // Keeps the server or ApiException code alongside the message, so observers can branch on
        // the code.
        when (liveData) {
            is MutableLiveData<*> -> {
                (liveData as MutableLiveData<Any?>).value = NetStatus.error<Any?>(errorCode, errorMsg)
            }

            is UnPeekLiveData<*> -> {
                @Suppress("UNCHECKED_CAST")
                (liveData as UnPeekLiveData<Any?>).value = NetStatus.error<Any?>(errorCode, errorMsg)
            }
        }
    }

    /**
     * Only guards against null: it logs the problem, and each caller decides what status or
     * callback follows.
     */
    private fun validateObservable(observable: Observable<*>?): Boolean {
        if (observable == null) {
            LogHelper.e(TAG, "Observable is null")
            return false
        }
        return true
    }

    // 私有辅助方法
    private fun <T, R, L> handleDataConversion(
        response: BaseResponse<T>,
        liveData: L,
        converter: DataConverter<T, R>
    ) {
        // Converts the raw data and posts the result as success. Example: a converter mapping a
        // three-item list to its size posts success(3), while a converter returning null posts
        // error("cover data empty!"). An exception thrown by the converter is caught and posted as
        // an error with its message, so it never reaches the Rx error consumer.
        val data = response.getData()

        try {

            val converted = converter.convert(data)

            LogHelper.d(TAG, "cover data: " + converted)
            if (converted == null) {
                LogHelper.w(TAG, "cover data empty!")
                setErrorStatus(liveData, "cover data empty!")
                return
            }

            setSuccessStatus(liveData, converted)
        } catch (e: Exception) {

            LogHelper.e(TAG, "cover data error: " + e.message)

            e.printStackTrace()

            setErrorStatus(liveData, "cover data error: " + e.message)
        }
    }

    // 辅助方法，用于处理Runnable执行
    private fun executeRunnable(runnable: Runnable?) {
        // A null runnable does nothing. Exceptions thrown by the runnable are logged and
        // swallowed, so a failing runnable cannot turn an already posted success into an error.
        if (runnable == null) return

        try {
            runnable.run()
        } catch (e: Exception) {
            LogHelper.e(TAG, "Runnable执行报错: " + e.message)
            e.printStackTrace()
        }
    }

    private fun <T, R, L> handleResponse(
        response: BaseResponse<T>?,
        liveData: L,
        converter: DataConverter<T, R>?,
        runnable: Runnable?
    ) {
        try {
            if (response == null) {
                LogHelper.e(TAG, "Empty response")
                setErrorStatus(liveData, "Empty response")
                return
            }

            // On success, cursor info is copied into the data before conversion, so the converter
            // sees the paging fields. Without a converter no status is posted here; only the
            // runnable runs.
            if (response.isSuccess()) { // 使用isSuccess()方法
                // 只有在成功时获取数据
                val data = response.getData()
                LogHelper.d(TAG, "Response data: " + data)

                // Cursor info goes onto the data itself when it is a BaseResponsePageCommon, or
                // onto element 0 when the data is a non-empty list whose first item is one. For
                // any other shape, or an empty list, it is dropped. Example: a list response of
                // two page items gets cursor and has_more only on its first item.
                response.getCursor()?.let { cursorInfo ->
                    if (data is BaseResponsePageCommon) {
                        (data as BaseResponsePageCommon).setCursor(cursorInfo.getCursor())

                        (data as BaseResponsePageCommon).setHas_more(cursorInfo.isHas_more)
                    } else if (data is List<*> && !(data as List<*>).isEmpty() && (data as List<*>)[0] is BaseResponsePageCommon) {
                        val firstItem = (data as List<BaseResponsePageCommon>)[0]
                        firstItem.setCursor(cursorInfo.getCursor())
                        firstItem.setHas_more(cursorInfo.isHas_more)
                    }
                }

                // 如果有转换器，执行数据转换
                if (converter != null) {
                    handleDataConversion(response, liveData, converter)
                }

                // 确保Runnable被执行
                executeRunnable(runnable)
            } else {
                // 错误处理
                val code = response.getCode()
                // A non-success response keeps both the server code and its message in the error
                // status.
                val message = response.getMessage()
                LogHelper.e(TAG, "handle Response error: " + message)
                setErrorStatus(liveData, code, message)
            }
        } catch (e: Exception) {

            // Exceptions from the cursor copying or logging above land here and become an error
            // status, not an Rx error.
            LogHelper.e(TAG, "response handle error: " + e.message)
            e.printStackTrace()
            setErrorStatus(liveData, "response handle error: " + e.message)
        }
    }


    private fun <T, R, L> executeRequestInternal(
        observable: Observable<BaseResponse<T>>?,
        liveData: L,
        converter: DataConverter<T, R>?,
        runnable: Runnable?,
        showLoading: Boolean
    ) {
        // A null Observable posts an error at once and never shows loading.
        if (!validateObservable(observable)) {
            setErrorStatus(liveData, "validate error")
            return
        }

        // Loading is posted before subscribing. No loading(false) follows; the later success or
        // error value replaces it.
        if (showLoading) {
            setLoadingStatus(liveData, true)
        }

        // The subscribe consumers call setValue directly, so results must arrive on the main
        // thread. This try only covers failures while composing or subscribing; errors emitted
        // later go to handleError.
        try {
            disposables.add(
                observable!!
                    .compose(RxSchedulers.ioTransformer<BaseResponse<T>>())
                    .subscribe(
                        Consumer { response: BaseResponse<T> ->
                            handleResponse(
                                response,
                                liveData,
                                converter,
                                runnable
                            )
                        },
                        Consumer { e: Throwable? -> handleError(e, liveData) }
                    )
            )
        } catch (e: Exception) {
            LogHelper.e(TAG, "execute Request Error: " + e.message)
            e.printStackTrace()
            setErrorStatus(liveData, "execute Request Error: " + e.message)
        }
    }

    /**
     * This overload and the next differ only in the LiveData type, so Kotlin picks one at compile
     * time; both share executeRequestInternal.
     */
    protected fun <T, R> executeRequest(
        request: Observable<BaseResponse<T>>,
        liveData: MutableLiveData<out NetStatus<R>?>,
        converter: DataConverter<T, R>?,
        runnable: Runnable?,
        showLoading: Boolean
    ) {
        executeRequestInternal(request, liveData, converter, runnable, showLoading)
    }

    // 支持UnPeekLiveData
    protected fun <T, R> executeRequest(
        request: Observable<BaseResponse<T>>,
        liveData: UnPeekLiveData<out NetStatus<R>?>,
        converter: DataConverter<T, R>?,
        runnable: Runnable?,
        showLoading: Boolean
    ) {
        executeRequestInternal(request, liveData, converter, runnable, showLoading)
    }

    // 家族模块：不弹加载框；showToast 为 false 时错误状态不带提示文字，页面的 handleNetStatus 便不弹 toast
    // (showToast 是 Boolean?，按位置传 Boolean 的调用仍走上面的 showLoading 版本)
    protected fun <T, R> executeRequest(
        request: Observable<BaseResponse<T>>,
        liveData: UnPeekLiveData<out NetStatus<R>?>,
        responseMapper: DataConverter<T, R>?,
        runnable: Runnable?,
        showToast: Boolean?
    ) {
        // The cast drops the out projection so the wrapper below can write into the target.
        @Suppress("UNCHECKED_CAST")
        val target = liveData as UnPeekLiveData<NetStatus<R>?>
        // A throwaway MutableLiveData that never keeps its own value: every setValue forwards to
        // target, and an ERROR status is rebuilt with its code but a null message. Because
        // executeRequestInternal dispatches on type, this wrapper takes the MutableLiveData
        // branch.
        val quiet = object : MutableLiveData<NetStatus<R>?>() {
            override fun setValue(value: NetStatus<R>?) {
                target.value = if (value?.status == NetStatus.Status.ERROR) NetStatus.error(value.errorCode, null) else value
            }
        }
        // Only an explicit false selects the wrapper; true and null write to target directly and
        // keep messages. Loading is never shown on this path.
        executeRequestInternal(request, if (showToast == false) quiet else target, responseMapper, runnable, false)
    }

    // 公共错误处理逻辑
    private fun <L> handleError(throwable: Throwable?, liveData: L) {
        // Logged for every error, then used as the message only when the throwable or its message
        // is null.
        val error: String = "Unknown error!"

        LogHelper.e(TAG, error)
        if (throwable != null) {
            LogHelper.e(TAG, "Error message: " + throwable.message)
            throwable.printStackTrace()
        }
        // 处理ApiException
        if (throwable is ApiException) {
            // An ApiException keeps its code, and any other throwable gives a message-only error.
            // Example: a failure with message "timeout" posts error("timeout"), while a null
            // throwable posts error("Unknown error!").
            val apiException: ApiException = throwable
            setErrorStatus(liveData, apiException.code, apiException.message ?: error)
        } else {
            setErrorStatus(liveData, throwable?.message ?: error)
        }
    }

    /**
     * Emits raw values, not NetStatus: each item is set on liveData as it is. A null observable or
     * an emitted error is only logged, so liveData keeps its last value.
     */
    protected fun <T> executeLocalRequest(observable: Observable<T>, liveData: MutableLiveData<T?>) {
        if (!validateObservable(observable)) {
            LogHelper.e(TAG, "local request empty")
            return
        }

        try {
            disposables.add(
                observable
                    .compose(RxSchedulers.ioTransformer<T>())
                    .subscribe(
                        Consumer { data: T? -> handleLocalData(data, liveData) },
                        Consumer { throwable: Throwable? -> handleLocalError(throwable) }
                    )
            )
        } catch (e: Exception) {
            LogHelper.e(TAG, "Local Request Error: " + e.message)
            e.printStackTrace()
        }
    }

    private fun <T> handleLocalData(data: T?, liveData: MutableLiveData<T?>) {
        liveData.value = data
    }

    private fun handleLocalError(throwable: Throwable?) {
        LogHelper.e(TAG, "Database error: " + throwable?.message)
        throwable?.printStackTrace()
    }


    /**
     * Reports through callbacks instead of LiveData and posts no loading state. With a null error
     * callback, failures are only logged or dropped.
     */
    protected fun <T> executeRequestWithoutLiveData(
        observable: Observable<BaseResponse<T>>,
        callback: RequestCallback<T>?,
        errorCallback: ErrorCallback?
    ) {
        if (!validateObservable(observable)) {
            handleCallbackError(errorCallback, "请求配置错误~")
            return
        }

        try {
            disposables.add(
                observable
                    .compose(RxSchedulers.ioTransformer<BaseResponse<T>>())
                    .subscribe(
                        Consumer { response: BaseResponse<T> ->
                            handleDirectResponse(
                                response,
                                callback,
                                errorCallback
                            )
                        },
                        Consumer { e: Throwable? -> handleDirectError(e, errorCallback) }
                    )
            )
        } catch (e: Exception) {
            LogHelper.e(TAG, "Execute request error: " + e.message)
            e.printStackTrace()
            handleCallbackError(errorCallback, "Execute request :error: " + e.message)
        }
    }

    protected fun <T> executeRequestWithoutLiveData(
        observable: Observable<BaseResponse<T>>,
        callback: RequestCallback<T>?
    ) {
        // Passes no error callback, so a non-success response is dropped and a thrown error is
        // only logged.
        executeRequestWithoutLiveData(observable, callback, null)
    }

    private fun <T> handleDirectResponse(
        response: BaseResponse<T>,
        callback: RequestCallback<T>?,
        errorCallback: ErrorCallback?
    ) {
        // Success calls the callback with the raw data, even when it is null; this path does no
        // conversion or cursor copying.
        if (response.isSuccess()) { // 使用isSuccess()方法
            callback?.onSuccess(response.getData())
        } else {
            handleCallbackError(errorCallback, response.getMessage())
        }
    }

    private fun handleDirectError(throwable: Throwable?, callback: ErrorCallback?) {
        LogHelper.e(TAG, "Network error: " + throwable?.message)

        throwable?.printStackTrace()

        handleCallbackError(callback, throwable?.message)
    }

    // 辅助方法
    private fun handleCallbackError(callback: ErrorCallback?, errorMsg: String?) {
        callback?.onError(errorMsg)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every pending subscription, so no consumer writes to a LiveData or
        // callback after the ViewModel ends. Unlike dispose, it leaves the container usable.
        disposables.clear()
    }
}
