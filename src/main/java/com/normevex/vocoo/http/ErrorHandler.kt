/*
 * Logs HTTP-related errors and reports non-business ones to ThinkingData analytics. handleError
 * gets a user-facing message from handleErrorMessage, which also ends the user session for two
 * business codes. It logs that message with the request URL and passes both to
 * reportNonBusinessHttpError. That method labels the failure stage with resolveErrorStage and
 * sends an http_request_api_error event.
 */
package com.normevex.vocoo.http

import android.content.Context
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.utils.ResourceHelper
import common.http.exception.ApiException
import common.http.exception.BaseException
import common.http.exception.NetworkException
import common.http.exception.ServerException
import common.utils.LogHelper
import errors.ThrowableMessages
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

object ErrorHandler {

    private const val TAG: String = "HttpErrorTag"

    /**
     * 处理错误：记录日志并上报非业务异常
     *
     * @param context 为空时不处理
     * @param throwable
     */
    @JvmStatic
    fun handleError(context: Context?, throwable: Throwable) {
        // With no context, nothing is logged, reported or logged out.
        if (context == null) {
            return
        }
        //网络、业务异常
        val errorMessage = handleErrorMessage(throwable)
        val requestUrl: String? = ThrowableMessages.getRequestUrl(throwable)

        LogHelper.log(TAG, "")
        LogHelper.log(TAG, "---Http--->")
        LogHelper.log(TAG, "http error:$errorMessage")
        LogHelper.log(TAG, "http url:" + (requestUrl ?: ""))
        reportNonBusinessHttpError(throwable, errorMessage, requestUrl)
    }

    private fun handleErrorMessage(throwable: Throwable): String? {
        //异常捕捉分类处理
        val cause: Throwable? = ThrowableMessages.getRootCause(throwable)

        // The three app exception types already carry their message, so it is returned as is; only
        // other throwables are classified here.
        return when (throwable) {
            is NetworkException -> {
                throwable.message
            }

            is ServerException -> {
                throwable.message
            }

            is ApiException -> {
                // 这两个错误码会结束当前用户会话
                if (throwable.code == 1000003) {
                    UserSessionManager.getInstance().logout()
                }
                if (throwable.code == 1000009) {
                    UserSessionManager.getInstance().logout()
                }
                throwable.message
            }

            else -> {
                // JSON errors are matched on the throwable itself, while the HTTP status is read
                // from the root cause. Anything else falls back to the generic error text.
                if (throwable is JsonParseException || throwable is JsonSyntaxException) {
                    ResourceHelper.getString(AppResources.StringIds.jsonParseError)
                } else {
                    if (cause is HttpException) {
                        val code = cause.code()
                        if (code in 500..600) {
                            ResourceHelper.getString(AppResources.StringIds.serverError)
                        } else {
                            cause.message()
                        }
                    } else {
                        //未知错误
                        ResourceHelper.getString(AppResources.StringIds.genericError)
                    }
                }
            }
        }
    }

    private fun reportNonBusinessHttpError(
        throwable: Throwable,
        errorMessage: String?,
        requestUrl: String?
    ) {
        // ApiException marks a business error and is not reported.
        if (throwable is ApiException) {
            return
        }
        val rootCause = ThrowableMessages.getRootCause(throwable)
        // The stage comes from the root cause when getRootCause returns one, otherwise from the
        // throwable itself.
        val errorStage = resolveErrorStage(rootCause ?: throwable)
        val properties = linkedMapOf<String, Any>()
        properties["error_stage"] = errorStage
        // The message falls back from the handled message to the root cause's message, then the
        // throwable's message, and finally an empty string.
        properties["error_message"] = errorMessage ?: rootCause?.message ?: throwable.message ?: ""
        if (!requestUrl.isNullOrBlank()) {
            properties["request_api_url"] = requestUrl
        }
        // Only BaseException subtypes supply an error_code property; other throwables send the
        // event without it.
        val code = when (throwable) {
            is BaseException -> throwable.code
            else -> null
        }
        if (code != null) {
            properties["error_code"] = code
        }
        ThinkingDataManager.onEvent("http_request_api_error", properties)
    }

    private fun resolveErrorStage(throwable: Throwable): String {
        // Branch order matters: the socket, SSL and EOF exceptions are all IOException subclasses.
        // They must be tested before the IOException branch, or they would all be labelled as
        // plain IO errors.
        return when {
            throwable is UnknownHostException -> "DNS解析失败"
            throwable is ConnectException -> "连接服务器失败"
            throwable is SocketTimeoutException -> "超时"
            throwable is SSLHandshakeException -> "SSL握手失败"
            throwable is EOFException -> "服务器提前断开连接"
            throwable is NetworkException -> "网络异常"
            throwable is ServerException -> "服务端异常"
            throwable is HttpException -> "HTTP状态码异常"
            throwable is IOException -> "IO异常"
            throwable is JsonParseException || throwable is JsonSyntaxException -> "Json解析异常"
            else -> "unknown"
        }
    }
}
