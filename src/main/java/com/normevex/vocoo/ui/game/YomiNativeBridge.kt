/*
 * Relays three game events from JavaScript to a callback: close, insufficient balance and hiding
 * the loading splash. Each method logs the call on the calling thread and then runs the callback
 * on the UI thread. With a null callback, only the log entry remains.
 */
package com.normevex.vocoo.ui.game

import android.app.Activity
import android.webkit.JavascriptInterface
import common.utils.LogHelper

/**
 * 游戏Native接口（供JavaScript调用）
 * 提供 @JavascriptInterface 方法用于处理业务逻辑
 */
class YomiNativeBridge(
    private val activity: Activity,
    private val callback: YomiCallback?
) {

    interface YomiCallback {
        fun onCloseGame()
        fun onInsufficient()
        fun onHideSplash()
    }

    /**
     * 游戏关闭
     */
    @JavascriptInterface
    fun closeGame() {
        LogHelper.info(TAG, "游戏调用closeGame - 关闭游戏")
        // Running on the main thread lets implementations touch views directly.
        activity.runOnUiThread {
            callback?.onCloseGame()
        }
    }

    /**
     * 余额不足
     */
    @JavascriptInterface
    fun insufficient() {
        LogHelper.info(TAG, "游戏调用insufficient - 余额不足")
        activity.runOnUiThread {
            callback?.onInsufficient()
        }
    }

    /**
     * 隐藏加载动画
     */
    @JavascriptInterface
    fun hideSplash() {
        LogHelper.info(TAG, "游戏调用hideSplash - 关闭加载动画")
        activity.runOnUiThread {
            callback?.onHideSplash()
        }
    }

    companion object {
        private const val TAG = "YomiNativeBridgeTag"
    }
}
