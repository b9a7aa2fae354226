/*
 * Forwards three JavaScript calls from a WebView, for a recharge button click, a close and a
 * recharge, to the callback, each posted to the UI thread. A null callback makes every call a
 * no-op.
 */
package com.normevex.vocoo.ui.game

import android.app.Activity
import android.webkit.JavascriptInterface

/**
 * 游戏充值Native接口（供JavaScript调用）
 * 提供 @JavascriptInterface 方法，在主线程回调具体操作。
 */
class RechargeBridge(
    private val activity: Activity,
    private val callback: RechargeCallback?
) {

    interface RechargeCallback {
        fun onRecharge()
        fun onClickRecharge()
        fun onTppClose()
    }

    /**
     * 点击充值按钮
     */
    @JavascriptInterface
    fun clickRecharge() {
        // Posting moves the callback off the WebView's JavaScript thread onto the main thread.
        activity.runOnUiThread {
            callback?.onClickRecharge()
        }
    }

    /**
     * 新版关闭回调
     */
    @JavascriptInterface
    fun newTppClose() {
        activity.runOnUiThread {
            callback?.onTppClose()
        }
    }

    /**
     * 游戏充值
     */
    @JavascriptInterface
    fun recharge() {
        activity.runOnUiThread {
            callback?.onRecharge()
        }
    }
}
