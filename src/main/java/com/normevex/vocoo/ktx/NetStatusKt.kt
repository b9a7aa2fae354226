/*
 * Chainable handlers over a NetStatus: each on* function runs its block only when the status
 * matches its state, then returns the same object, so onLoading, onSuccess and onError can be
 * chained in one expression. observeStatus folds loading-indicator handling and default error
 * toasts into a single call for a BaseActivity.
 */
package com.normevex.vocoo.ktx

import com.normevex.vocoo.ui.common.BaseActivity
import common.http.models.NetStatus
import common.utils.ToastUtils

/**
 * A null message reaches the block as an empty string.
 */
inline fun <T> NetStatus<T>.onError(block: String.() -> Unit): NetStatus<T> {
    if (status == NetStatus.Status.ERROR) {
        (message ?: "").block()
    }
    return this
}

/**
 * Same as onError, but the block also receives errorCode as its argument.
 */
inline fun <T> NetStatus<T>.onErrorWithCode(block: String.(Int) -> Unit): NetStatus<T> {
    if (status == NetStatus.Status.ERROR) {
        (message ?: "").block(errorCode)
    }
    return this
}

 inline fun <T> NetStatus<T>.onLoading(block: Boolean.() -> Unit): NetStatus<T> {
    if (status == NetStatus.Status.LOADING) {
        isShowLoading.block()
    }
    return this
}

inline fun <T> NetStatus<T>.onSuccess(block: T.() -> Unit): NetStatus<T> {
    if (status == NetStatus.Status.SUCCESS) {
        data.block()
    }
    return this
}

inline fun <T> BaseActivity.observeStatus(
    status: NetStatus<T>,
    noinline onError: ((String, Int) -> Unit)? = null,
    crossinline onSuccess: (T) -> Unit,
): NetStatus<T> {
    // LOADING shows or hides the activity's indicator according to isShowLoading, while SUCCESS
    // and ERROR always dismiss it before any callback runs.
    if (status.status == NetStatus.Status.LOADING) {
        if (status.isShowLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }
    if (status.status == NetStatus.Status.SUCCESS) {
        status.data.let { result ->
                dismissLoading()
                onSuccess(result)
        }
    }
    if (status.status == NetStatus.Status.ERROR) {
        (status.message ?: "").let { msg ->
            status.errorCode.let { code ->
                dismissLoading()
                // When a handler is supplied it replaces the toast, and the function returns here.
                if (onError != null) {
                    onError(msg, code)
                    return status
                }
                // Without an error handler the message is shown as a toast
                ToastUtils.showToastMessage(msg)
            }
        }
    }
    return status
}
