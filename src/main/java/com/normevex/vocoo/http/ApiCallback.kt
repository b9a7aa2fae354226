/*
 * Wraps Retrofit response streams so known transport failures and unsuccessful bodies reach
 * subscribers as the app's exception types, and are also passed to ErrorHandler. wrap runs the
 * request on the IO scheduler and delivers results on the main thread. wrapError turns transport
 * failures into NetworkException or ServerException, and checkResponse turns unsuccessful bodies
 * into ApiException. handleWrapError then sees any error without consuming it.
 */
package com.normevex.vocoo.http

import com.normevex.vocoo.App
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ResourceHelper
import common.http.exception.ApiException
import common.http.exception.NetworkException
import common.http.exception.ServerException
import common.http.models.BaseResponse
import common.utils.LogHelper
import common.utils.NetworkUtils
import errors.ThrowableMessages
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

object ApiCallback {

    /**
     * 网络请求的非业务异常需经由此处包装为业务异常，以便统一处理
     */
    @JvmStatic
    fun <T> wrap(observable: Observable<BaseResponse<T>>): Observable<BaseResponse<T>> {
        // Order matters here. onErrorResumeNext sits before map, so an ApiException thrown by
        // checkResponse is not rewrapped by wrapError, while doOnError at the end sees both kinds.
        // doOnError only observes, so subscribers still receive the error. Because observeOn comes
        // first, wrapping, checking and error handling all run on the main thread.
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Function { error: Throwable -> wrapError<T>(error) })
            .map { response -> checkResponse(response) }
            .doOnError { throwable ->
                handleWrapError(throwable)
            } //错误分发给ErrorHandler
    }

    /**
     * 将非业务异常转换为业务异常
     */
    private fun <T> wrapError(throwable: Throwable): ObservableSource<BaseResponse<T>> {
        val rootCause = ThrowableMessages.getRootCause(throwable)
        val requestUrl: String? = ThrowableMessages.getRequestUrl(throwable)

        val app = App.app
        // Connectivity is checked before the root cause, so any failure while offline becomes code
        // 1001, even if the cause was an UnknownHostException. App.app must already be set or this
        // throws.
        if (!NetworkUtils.isNetworkConnected(app!!)) {
            return Observable.error(
                NetworkException(
                    1001,
                    ResourceHelper.getString(AppResources.StringIds.noNetwork),
                    throwable,
                    requestUrl
                )
            )
        }

        if (rootCause is UnknownHostException) {
            return Observable.error(
                NetworkException(
                    1002,
                    ResourceHelper.getString(AppResources.StringIds.unknownHost),
                    throwable,
                    requestUrl
                )
            )
        } else if (rootCause is SocketTimeoutException) {
            return Observable.error(
                NetworkException(
                    1003,
                    ResourceHelper.getString(AppResources.StringIds.timeout),
                    throwable,
                    requestUrl
                )
            )
        } else if (rootCause is ConnectException) {
            // A ConnectException whose message contains "refused" gets code 1004; any other,
            // including one with a null message, gets 1005.
            if (rootCause.message != null && rootCause.message!!.contains("refused")) {
                return Observable.error(
                    NetworkException(
                        1004,
                        ResourceHelper.getString(AppResources.StringIds.connectionRefused),
                        throwable,
                        requestUrl
                    )
                )
            }
            return Observable.error(
                NetworkException(
                    1005,
                    ResourceHelper.getString(AppResources.StringIds.connectFailed),
                    throwable,
                    requestUrl
                )
            )
        } else if (rootCause is SSLHandshakeException) {
            return Observable.error(
                NetworkException(
                    1006,
                    ResourceHelper.getString(AppResources.StringIds.sslHandshakeFailed),
                    throwable,
                    requestUrl
                )
            )
        } else if (rootCause is HttpException) {
            val code = rootCause.code()
            // Statuses 500 to 600 show the shared server-error text, while others keep Retrofit's
            // status message. The HTTP status becomes the exception code: 503 gives
            // ServerException(503, server-error text), and 404 keeps its own message.
            val message = if (code in 500..600) {
                ResourceHelper.getString(AppResources.StringIds.serverError)
            } else {
                rootCause.message()
            }
            return Observable.error(
                ServerException(
                    rootCause.code(),
                    message,
                    throwable,
                    requestUrl
                )
            )
        }

        // Other failures, such as JSON parse errors, pass through unchanged and are classified
        // later by ErrorHandler.
        return Observable.error(throwable)
    }

    /**
     * 检查业务错误（code和message）
     */
    private fun <T> checkResponse(response: BaseResponse<T>): BaseResponse<T> {
        // An unsuccessful body becomes an ApiException carrying the response code. Codes 500 to
        // 600 replace the server's message with the shared server-error text, so 502 with any
        // message yields ApiException(502, server-error text).
        if (!response.isSuccess) {
            val code: Int = response.getCode()
            val message: String? = response.getMessage()
            val finalMessage = if (code in 500..600) {
                ResourceHelper.getString(AppResources.StringIds.serverError)
            } else {
                message
            }
            throw ApiException(response.getCode(), finalMessage)
        }
        return response
    }

    /**
     * 包装异常处理错误
     */
    private fun handleWrapError(throwable: Throwable) {
        // Failures inside error handling are logged and dropped, so they do not change the error
        // the stream delivers.
        try {
            ErrorHandler.handleError(AppManager.getInstance().getTopValidActivity(), throwable)
        } catch (e: Exception) {
            LogHelper.d("ApiCallback", "handle error failed:" + e.message)
            e.printStackTrace()
        }
    }
}
