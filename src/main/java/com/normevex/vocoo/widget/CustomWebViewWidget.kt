/*
 * Hosts an H5 page in a WebView, exposes a JavaScript bridge to it, and turns the page's requests
 * into StateListener calls. Page code calls JsBridge methods, which run on the WebView's bridge
 * thread. Those methods parse Gson payloads and forward the resulting values to stateListener.
 * Native replies travel the other way through evaluateJavascript on window functions. Two fields
 * are shared across threads: pendingCallbackId links getIapProducts to a later sendNativeResponse,
 * and statusBarHeight is filled by the insets listener and read by getDeviceHeightSync.
 * onTouchEvent decides when a parent may take over horizontal swipes.
 */
package com.normevex.vocoo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.Keep
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.screenDimension
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.utils.LanguageUtils
import common.utils.LogHelper
import config.AppConfig
import java.io.UnsupportedEncodingException
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

class CustomWebViewWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {
    private val logTag = "CustomWebViewWidget"
    /**
     * Top status-bar inset in pixels, written by the insets listener in init. It stays 0 until
     * insets are first dispatched.
     */
    var statusBarHeight: Int = 0
    @Volatile
    private var pendingCallbackId: String = ""

    // 触摸事件相关变量
    private var lastTouchX: Float = 0f
    /**
     * Device-scaled distance in pixels that a finger must travel sideways before onTouchEvent
     * changes parent interception.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Only onDismiss lacks a default body, so implementers must supply it. Bridge-driven callbacks
     * arrive on the JavaScript bridge thread, not the main thread, unlike the page-load and title
     * callbacks.
     */
    interface StateListener {
        fun onBack() {}
        fun onDismiss()
        fun onSavePicture(data: String) {}
        fun onShareLink(url: String) {}
        fun onTitleChanged(title: String) {}
        /**
         * Receives the platform value parsed from the page's payload.
         */
        fun onIapProductsRequested(iapProducts: String) {}
        fun onPurchaseRequested(productId: String) {}
        // H5 页面加载状态
        fun onPageStarted(){}
        fun onPageFinished(){}
        fun onCloseBack() {}
        fun onShareToWhatsApp(inviteCode: String) {}
        fun onPurchaseEvent(data: H5AfPurchaseData) {}
    }

    /**
     * WebView 状态监听器
     */
    var stateListener: StateListener? = null

    @Keep
    data class H5AfPurchaseBridgeData(
        val params: H5AfPurchaseData?
    )

    @Keep
    data class H5AfPurchaseData(
        val productId: String?,
        val orderId: String?,
        val currency: String?,
        val revenue: String?,
        val payMethod: String?
    )

    @Keep
    data class SavePicture(val data: String?)

    /**
     * Expected shape of the getIapProducts payload. Gson leaves absent keys null despite the
     * non-null types, and the later access then throws inside getIapProducts' try.
     */
    @Keep
    data class JsBridgeData(
        val method: String,
        val params: Params,
        val callbackId: String,
    )

    @Keep
    data class Params(
        val platform: String,
    )

    @Keep
    data class Product(
        val productId: String,
    )

    /**
     * Expected shape of the purchaseIapProduct payload. Only params.productId is read.
     */
    @Keep
    data class ProductData(
        val method: String,
        val params: Product,
        val callbackId: String,
    )

    /**
     * Flat form of a share payload. Both share parsers fall back to it when the wrapped
     * ShareLinkBridgeData form yields nothing.
     */
    @Keep
    data class ShareLink(
        val url: String?,
        val code: String?,
        val inviteCode: String?,
    )

    @Keep
    data class ShareLinkBridgeData(
        val method: String?,
        val params: ShareLink?,
        val callbackId: String?,
    )

    @Keep
    inner class JsBridge {

        @JavascriptInterface
        fun savePicture(value: String?) {
            // A missing or null data field parses successfully but triggers no listener call.
            runCatching {
                GsonUtils.fromJson(value, SavePicture::class.java).data
            }.onSuccess { data ->
                data?.let {
                    stateListener?.onSavePicture(it)
                }
            }.onFailure {
                LogHelper.verbose(logTag, "savePicture: $it")
            }
        }
        @JavascriptInterface
        fun getUserId(): String {
            LogHelper.verbose(logTag, "getUserId: ")
            return UserSessionManager.getInstance().userId.toString()
        }

        @JavascriptInterface
        fun getUserToken(): String {
            LogHelper.verbose(logTag, "getUserToken: ")
            // Returns the session token to whatever page is loaded here. The navigation check in
            // shouldOverrideUrlLoading keeps this view on the opening page's host.
            return AppPreferences.getInstance().userToken
        }


        @JavascriptInterface
        fun goback(value: String?) {
            LogHelper.verbose(logTag, "goback: ")
            stateListener?.onBack()
        }

        @JavascriptInterface
        fun getDeviceHeightSync(): String {
            LogHelper.verbose(logTag, "getDeviceHeightSync: ${screenDimension(statusBarHeight)}")
            // Returns "1" while no positive inset has been recorded. Otherwise it returns
            // screenDimension's result as text.
            return if (statusBarHeight > 0) screenDimension(statusBarHeight).toString() else "1"
        }

        @JavascriptInterface
        fun closeBack(value: String?) {
            LogHelper.verbose(logTag, "closeBack: ")
            stateListener?.onCloseBack()
        }

        @JavascriptInterface
        fun getLanguage(): String {
            LogHelper.verbose(logTag, "getLanguage: ")
            return LanguageUtils.getUserSetLanguage()
        }

        @JavascriptInterface
        @Throws(UnsupportedEncodingException::class)
        fun getApiHeaders(): String {
            LogHelper.verbose(logTag, "getApiHeaders: ")
            return GsonUtils.toJson(AppConfig.getHeaders())
        }

        @JavascriptInterface
        fun shareLink(value: String?) {
            LogHelper.verbose(logTag, "shareLink: $value")
            runCatching {
                // See parseShareUrl: a null result skips the listener, but a blank url from the
                // flat form is still forwarded.
                parseShareUrl(value)
            }.onSuccess { url ->
                url?.let {
                    stateListener?.onShareLink(it)
                }
            }.onFailure {
                LogHelper.verbose(logTag, "shareLink: $it")
            }
        }

        @JavascriptInterface
        fun shareToWhatsApp(value: String?) {
            LogHelper.verbose(logTag, "shareToWhatsApp: $value")
            runCatching {
                parseShareInviteCode(value)
            }.onSuccess { code ->
                code?.let {
                    stateListener?.onShareToWhatsApp(it)
                }
            }.onFailure {
                LogHelper.verbose(logTag, "shareToWhatsApp: $it")
            }
        }

        @JavascriptInterface
        fun getIapProducts(callbackId: String) {
            LogHelper.verbose(logTag, "getIapProducts: $callbackId")
            try {
                // Parse the callback ID sent by H5
                val data = GsonUtils.fromJson(callbackId, JsBridgeData::class.java)
                // Stored before the listener runs, so a reply sent synchronously from the listener
                // still finds it.
                pendingCallbackId = data.callbackId
                
                // 解析 H5 传入的平台信息
                val platform = data.params.platform
                
                // Send the product data event to native handlers with platform info
                stateListener?.onIapProductsRequested(platform)
            } catch (e: Exception) {
                LogHelper.verbose(logTag, "getIapProducts: $e")
            }
        }

        @JavascriptInterface
        fun purchaseIapProduct(productId: String) {
            LogHelper.verbose(logTag, "purchaseIapProduct: $productId")
            try {
                // The parameter is the whole JSON payload. Any callbackId in it is not kept, so no
                // reply goes back through sendNativeResponse.
                val prodData = GsonUtils.fromJson(productId, ProductData::class.java)
                stateListener?.onPurchaseRequested(prodData.params.productId)
            } catch (e: Exception) {
                LogHelper.verbose(logTag, "purchaseIapProduct: $e")
            }
        }

        @JavascriptInterface
        fun logH5AfPurchaseEvent(value: String?) {
            LogHelper.verbose(logTag, "logH5AfPurchaseEvent: $value")
            runCatching {
                GsonUtils.fromJson(value, H5AfPurchaseBridgeData::class.java).params
            }.onSuccess { data ->
                if (data == null) {
                    LogHelper.info(logTag, "logH5AfPurchaseEvent params is null")
                } else {
                    stateListener?.onPurchaseEvent(data)
                }
            }.onFailure {
                LogHelper.verbose(logTag, "logH5AfPurchaseEvent: $it")
            }
        }
    }


    /**
     * Exposes the bridge to page scripts as window.AndroidBridge. It runs in init, so it is in
     * place before any page is loaded.
     */
    private fun registerJsBridge() = addJavascriptInterface(JsBridge(), "AndroidBridge")

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun configureWebView() {
        settings.apply {
            javaScriptEnabled = true      // 启用 JS
            domStorageEnabled = true      // 支持 H5 localStorage
            useWideViewPort = true
            loadWithOverviewMode = true

            allowFileAccess = false
            allowContentAccess = false
            savePassword = false
            saveFormData = false
            // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
            builtInZoomControls = true
            displayZoomControls = false

            domStorageEnabled = true
            setSupportZoom(true)

            cacheMode = WebSettings.LOAD_DEFAULT
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // 关闭网页内容调试
        WebView.setWebContentsDebuggingEnabled(false)

        // WebViewClient
        webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                LogHelper.verbose(logTag, "onReceivedError: ${error.description}")
            }

            // Returning true stops this WebView from loading the URL. tel/mailto links and any
            // other scheme except http/https go to SchemeRouter. A non-redirect link to another
            // host opens in an external activity. When the view has no current URL, every such
            // link counts as another host.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                LogHelper.verbose(logTag, "shouldOverrideUrlLoading: $url")
                val url = request.url.toString()
                if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    SchemeRouter.openUrl(view.context, url)
                    return true
                }

                if (isNonWebUrl(url)) {
                    SchemeRouter.openUrl(view.context, url)
                    return true
                }

                // The bridge hands the page the session token and API headers, so only the site the app
                // opened stays in this view; a link to another site opens in the browser.
                if (!request.isRedirect && !request.url.host.equals(view.url?.toUri()?.host, ignoreCase = true)) {
                    // runCatching swallows a missing handler, and the navigation is still
                    // consumed.
                    runCatching { view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url)) }
                    return true
                }
                return !url.startsWith("http://") && !url.startsWith("https://")
            }

            override fun onPageStarted(
                view: WebView,
                url: String?,
                favicon: Bitmap?
            ) {
                stateListener?.onPageStarted()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                stateListener?.onPageFinished()
            }
        }
    }

    private fun isNonWebUrl(url: String): Boolean {
        return try {
            val uri = url.toUri()
            val scheme = uri.scheme ?: return false
            !(scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true))
        } catch (e: Exception) {
            false
        }
    }

    private fun loadErrorPage() {
        loadUrl("file:///android_asset/error.html")
    }

    /**
     * Blanks the page first, then clears history and child views, then destroys the view. After
     * this, no method here may be used on the instance.
     */
    fun release() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        clearHistory()
        removeAllViews()
        destroy()
    }

    /**
     * Takes a snapshot of the pending id and wraps data as
     * {"code":0,"data":[...],"callbackId":"cb1"}. That object is inlined as a JS object literal
     * into window.receiveNativeMessage. Call this on the UI thread, as evaluateJavascript
     * requires.
     */
    fun sendNativeResponse(data: JSONArray) {
        val callbackId = pendingCallbackId
        if (callbackId.isBlank()) return // No waiting callback

        val response = mapOf("code" to 0, "data" to data, "callbackId" to callbackId)
        val jsonPayload = JSONObject(response)

        try {
            evaluateJavascript("javascript:window.receiveNativeMessage($jsonPayload)") {
                // Clears the id only if no newer request replaced it while the script was running.
                if (pendingCallbackId == callbackId) pendingCallbackId = ""

                LogHelper.verbose(logTag, "sendIapProducts: $it")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The result string is the JSON of the script's return value. A Boolean "result" is used
     * directly. The string "true" (any case) gives true, and anything else gives false. A
     * non-object return such as null makes JSONObject throw, which also gives false.
     */
    fun queryAgencyCenter(callback: (Boolean) -> Unit) {
        try {
            evaluateJavascript("javascript:window.navigateToAgencyCenter()") {
                LogHelper.verbose(logTag, "navigateToAgencyCenter: $it")

                try {
                    val jsonObject = org.json.JSONObject(it)
                    val result = jsonObject.opt("result")
                    callback(result as? Boolean ?: (result as? String).toBoolean())
                } catch (e: Exception) {
                    LogHelper.info(logTag, "navigateToAgencyCenter: ${e.message}")
                    callback(false) // Default to false on error
                }
            }
        } catch (e: Exception) {
            LogHelper.error(logTag, "navigateToAgencyCenter: ", e)
            callback(false) // Default to false on error
        }
    }


    /**
     * Fire-and-forget: the script's result is only logged.
     */
    fun requestWalletRefresh() {
        try {
            evaluateJavascript("javascript:window.refreshWalletBalance()") {
                LogHelper.verbose(logTag, "refreshWalletBalance: $it")
            }
        } catch (_: Exception) {
            // Ignore failures.
        }
    }

    init {
        // Records the status-bar inset each time insets are dispatched, then returns them
        // unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            statusBarHeight = statusBarInsets.top // 直接像素值

            insets
        }
        // 强制让整个 View 成为透明背景
        setBackgroundColor(Color.TRANSPARENT)
        // 如果你重写了 onDraw()，还要确保不绘制默认背景
        setBackground(null)

        // 明确控制焦点行为
        isFocusable = true // 允许获得焦点
        isFocusableInTouchMode = true // 触摸时可获得焦点
        // Settings and clients are applied in the constructor, before a caller can load a page.
        configureWebView()
        registerJsBridge()

        // 设置 WebChromeClient
        this.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let { msg ->
                    val logLevel = msg.messageLevel()
                    val message = msg.message()
                    val sourceId = msg.sourceId()
                    val lineNumber = msg.lineNumber()
                    LogHelper.verbose(
                        "$logTag-WebViewConsole",
                        "[$logLevel] $message ($sourceId:$lineNumber)"
                    )
                }
                // Returning false leaves the message to the WebView's default handling as well.
                return false
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let { stateListener?.onTitleChanged(it) }
            }

            // The legacy console callback only logs.
            @Deprecated("Deprecated in Java")
            override fun onConsoleMessage(
                message: String?,
                lineNumber: Int,
                sourceID: String?,
            ) {
                LogHelper.verbose(
                    "$logTag-WebViewConsole",
                    "[LEGACY] $message ($sourceID:$lineNumber)"
                )
            }
        }
    }

    /**
     * Tries the wrapped form first, with precedence code, then inviteCode, then the inviteCode
     * query parameter of url. Blank values count as absent. If all are absent, it repeats the same
     * steps on the flat form. For example, {"code":"XY"} yields nothing wrapped and then "XY"
     * flat. A payload that fails to parse throws to the caller's runCatching.
     */
    private fun parseShareInviteCode(rawValue: String?): String? {
        val bridgeData = GsonUtils.fromJson(rawValue, ShareLinkBridgeData::class.java)
        val code = bridgeData.params?.code?.takeIf { it.isNotBlank() }
            ?: bridgeData.params?.inviteCode?.takeIf { it.isNotBlank() }
            ?: bridgeData.params?.url?.let { extractInviteCode(it) }
        if (!code.isNullOrBlank()) {
            return code
        }
        val linkData = GsonUtils.fromJson(rawValue, ShareLink::class.java)
        return linkData.code?.takeIf { it.isNotBlank() }
            ?: linkData.inviteCode?.takeIf { it.isNotBlank() }
            ?: linkData.url?.let { extractInviteCode(it) }
    }

    /**
     * Returns the wrapped params.url when it is not blank. Otherwise it returns the flat url as
     * is, which may be null or blank.
     */
    private fun parseShareUrl(rawValue: String?): String? {
        val bridgeData = GsonUtils.fromJson(rawValue, ShareLinkBridgeData::class.java)
        val url = bridgeData.params?.url?.takeIf { it.isNotBlank() }
        if (!url.isNullOrBlank()) {
            return url
        }
        val linkData = GsonUtils.fromJson(rawValue, ShareLink::class.java)
        return linkData.url
    }

    /**
     * getQueryParameter throws for opaque URIs such as tel:, and runCatching turns that into null.
     */
    private fun extractInviteCode(url: String): String? {
        return runCatching {
            url.toUri()
                .getQueryParameter("inviteCode")
                ?.takeIf { it.isNotBlank() }
        }.getOrNull()
    }

    /**
     * On down, this view claims the gesture. Once horizontal travel from the down point exceeds
     * touchSlop, it keeps the claim only while the page can scroll that way. For example, with
     * slop 16 a 30px move to the right asks canScrollHorizontally(-30), and at the left edge the
     * parent may intercept. lastTouchX is not updated on move, and vertical motion is ignored.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录起始位置
                lastTouchX = event.x
                // 初始阻止父类拦截
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                val deltaX = currentX - lastTouchX

                // 判断水平滑动距离
                if (abs(deltaX) > touchSlop) {
                    // 如果 WebView 可以沿滑动方向滚动，则阻止父类拦截
                    if (canScrollHorizontally(-deltaX.toInt())) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // 其他情况，允许父类拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 手指离开屏幕，允许父类拦截恢复滑动
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }

        // The WebView's own handling always runs, so page scrolling and clicks still work.
        return super.onTouchEvent(event)
    }
}
