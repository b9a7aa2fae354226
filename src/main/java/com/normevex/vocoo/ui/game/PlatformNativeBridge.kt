/*
 * Exposes three methods to a WebView's JavaScript. destroy and gameRecharge only forward a request
 * to the callback, while getConfig builds a config payload from the user id, room id, game code, a
 * parsed channel id, a language id and a coin image URL. It serializes the payload with Gson and
 * wraps it as a call to the JavaScript function named in the request's jsCallback field. The
 * resulting script string is handed to onConfigReady and is not run by this class itself.
 */
package com.normevex.vocoo.ui.game

import android.app.Activity
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.game.GameConfig
import com.normevex.vocoo.models.game.GetConfigData
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.LanguageUtils
import common.utils.LogHelper
import org.json.JSONObject

/**
 * 通用游戏平台Native接口（供JavaScript调用）
 * 实现一系列 @JavascriptInterface 方法，用于处理游戏的页面控制逻辑和Native返回JSON。
 */
class PlatformNativeBridge(
    private val gameCode: String?,
    private val game: GameItem?,
    private val activity: Activity,
    private val callback: PlatformCallback?,
    private val channelId: String?
) {

    /**
     * Every callback method is invoked on the UI thread, because each bridge method posts through
     * runOnUiThread.
     */
    interface PlatformCallback {
        fun onClose()
        fun onRecharge()
        fun onConfigReady(config: String)
    }

    /**
     * 解析渠道ID，无效时使用默认值
     */
    private fun resolveChannelId(): Long {
        // A null, non-numeric, zero or negative id falls back to DEFAULT_ID, e.g. "abc" or "-5"
        // give DEFAULT_ID while "42" gives 42.
        val parsed = channelId?.toLongOrNull()
        return if (parsed != null && parsed > 0) parsed else DEFAULT_ID
    }

    /**
     * 百顺游戏关闭
     */
    @JavascriptInterface
    fun destroy(params: String) {
        LogHelper.info(TAG, "游戏调用destroy - 关闭游戏")
        // JavascriptInterface methods are called on a WebView background thread, so the callback
        // is posted to the main thread.
        activity.runOnUiThread {
            callback?.onClose()
        }
    }

    /**
     * 百顺游戏充值
     */
    @JavascriptInterface
    fun gameRecharge(params: String) {
        LogHelper.info(TAG, "游戏调用gameRecharge - 拉起充值")
        activity.runOnUiThread {
            callback?.onRecharge()
        }
    }

    /**
     * 百顺游戏信息读取
     */
    @JavascriptInterface
    fun getConfig(params: String) {
        LogHelper.info(TAG, "游戏调用getConfig=>gameCode："+gameCode)
        activity.runOnUiThread {
            callJs(params)
        }
    }

    /**
     * A malformed params string throws inside the try and is only logged, so onConfigReady is not
     * called; a missing jsCallback key gives an empty function name via optString.
     */
    private fun callJs(params: String) {
        try {
            //jsCallback
            val jsonObject = JSONObject(params)
            val jsCallback: String = jsonObject.optString("jsCallback")
            //金币贴图
            val goldCoin = ImageHelper.resolveUrl("/static/wallet/gold_coin.png", true)
            val errorCode = errorCode
            val jsonObj = GameConfig(0,goldCoin)
            val getConfigData = GetConfigData(
                "demoapp",
                resolveChannelId(),
                 UserSessionManager.getInstance().getUserId().toString(),
                gameCode.toString(),
                CurrentRoomCache.getInstance().getRid().toString(),
                (if (game?.mini==0) 3 else 2).toString(),
                getLangId(),
                jsonObj,
                errorCode
            )
            val result = jsCallback + "(" + Gson().toJson(getConfigData) + ")"
            LogHelper.info(TAG, "callJs()->"+result)
            callback?.onConfigReady(result)
        }catch (e: Exception) {
            LogHelper.error(TAG, "getConfig error: " + e.message)
        }
    }

    private val errorCode: Int get() {
            val unauthorized = 401
            return unauthorized
    }

    /**
     * Returns "10" only when the saved language is exactly "tr"; any other value, including an
     * empty one, gives "2".
     */
    fun getLangId(): String{
            val currenLanguage = LanguageUtils.getSavedLanguage()
            return if (!TextUtils.isEmpty(currenLanguage) && currenLanguage == "tr") {
                "10"
            } else {
                "2"
            }
    }

    companion object {
        private const val TAG = "BaiShunPlatformNativeBridgeTag"
        private const val SECONDARY_ID = 8054803814L
        private const val DEFAULT_ID = 9737325676L
        private const val CODE_SUCCESS = 101
        private const val STATUS_CODE = 401
    }
}
