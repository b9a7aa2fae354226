/*
 * Bridges the dialog's confirm/cancel listener to a single boolean ResultCallback.
 */
package com.normevex.vocoo.ui.chatroom

/** 弹窗确认时以 true 回调 callback；取消时不做处理。 */
class DialogConfirmCallback internal constructor(
    private val callback: callbacks.ResultCallback?
) : com.normevex.vocoo.ui.dialog.CommDialogFragment.ConfirmCancelListener {
    /**
     * With a null callback, confirming does nothing.
     */
    override fun onConfirm() { callback?.onResult(true) }
    /**
     * Cancel never reports false; no result is delivered.
     */
    override fun onCancel() {}
}
