/*
 * Hosts a web game in a bottom-sheet dialog's WebView and picks one of three loading paths from
 * the game's platform code. onCreate restores the GameItem, room id and platform config; initViews
 * sizes the WebView and hands off to loadGameByPlatform. JOY_PLAY loads a built URL at once,
 * BAI_SHUN first makes sure the game package is on disk through GameDownloadManager and then
 * fetches an auth code before loading a local index.html, and YOMI fetches an auth code and loads
 * a query-built URL. Each view-model and download callback is wrapped so it is dropped once the
 * fragment has lost its view. Recharge callbacks set walletRefreshPending, so the next onResume
 * reloads the wallet and the observed balance is pushed into the page as JavaScript.
 */
package com.normevex.vocoo.ui.game

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.DialogChatroomGameStartBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.game.GameDownloadManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.models.remote.response.GamePlatformConfig
import com.normevex.vocoo.models.remote.response.wallet.ResponseWallet
import com.normevex.vocoo.ui.chatroom.PlayMode
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.utils.LanguageUtils
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import common.utils.LogHelper
import common.utils.ToastUtils
import org.json.JSONObject

/**
 * Build it with newInstance so the arguments carry the game; without a GameItem it dismisses
 * itself in onCreate.
 */
class GameStartDialog : BaseBottomDialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws, because it is lateinit.
     */
    private lateinit var binding: DialogChatroomGameStartBinding
    /**
     * Null only when neither saved state nor arguments hold a game. Most members read it with ?.,
     * so null falls back to defaults such as platform -1 or a MATCH_PARENT height.
     */
    private var gameItem: GameItem? = null
    /**
     * Only chooses the recharge location label and is passed to RechargeActivity; null and empty
     * both count as "no room".
     */
    private var roomId: String? = null
    /**
     * Optional source of joyplay_app_key and baishun_app_id; a missing JoyPlay key falls back to
     * DEFAULT_APP_KEY.
     */
    private var platformConfig: GamePlatformConfig? = null
    /**
     * Set by the recharge callbacks before leaving for the recharge screen, and read and cleared
     * in onResume, so each return triggers at most one wallet reload.
     */
    private var walletRefreshPending: Boolean = false

    // Download status tracking
    private var downloadGameId: Int? = null
    private var downloadListener: GameDownloadManager.DownloadListener? = null

    /**
     * Scoped to this fragment through viewModels, so its goldCoinWalletLiveData lives only as long
     * as the dialog.
     */
    private val walletViewModel: WalletViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Also fragment-scoped; it supplies the BaiShun and Yomi auth codes.
     */
    private val chatRoomViewModel: ChatRoomViewModel by viewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Returns a proxy that forwards each event only while the fragment is added, not detached and
     * still has a view, and otherwise logs it. The inner callbacks touch binding, so a code
     * response that arrives after onDestroyView would otherwise act on a dead view.
     */
    private fun wrapBaiShunCodeCallback(
        callback: ChatRoomViewModel.OnBaiShunGameCodeCallback
    ): ChatRoomViewModel.OnBaiShunGameCodeCallback {
        return object : ChatRoomViewModel.OnBaiShunGameCodeCallback {
            override fun onSuccess(authCode: String?) {
                // 检查 Fragment
                if (isAdded && !isDetached && view != null) {
                    callback.onSuccess(authCode)
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring onSuccess"
                    )
                }
            }

            override fun onError(errorMessage: String?) {
                // 检查 Fragment
                if (isAdded && !isDetached && view != null) {
                    callback.onError(errorMessage)
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring onError"
                    )
                }
            }

            override fun onLoading() {
                // 检查 Fragment
                if (isAdded && !isDetached && view != null) {
                    callback.onLoading()
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring onLoading"
                    )
                }
            }
        }
    }

    /**
     * Same guard for download events. The manager can report after the dialog is gone, and the
     * forwarded callbacks touch binding and dismiss the dialog.
     */
    private fun wrapDownloadListener(
        callback: GameDownloadManager.DownloadListener
    ): GameDownloadManager.DownloadListener {
        return object : GameDownloadManager.DownloadListener {
            override fun onCompleted(gameId: Int, destination: String) {
                if (isAdded && !isDetached && view != null) {
                    callback.onCompleted(gameId, destination)
                } else {
                    LogHelper.debug(BAISHUN_LOG_TAG, "Fragment is detached, ignoring onCompleted")
                }
            }

            override fun onStatusChanged(gameId: Int, status: GameDownloadManager.DownloadStatus, progress: Int) {
                if (isAdded && !isDetached && view != null) {
                    callback.onStatusChanged(gameId, status, progress)
                } else {
                    LogHelper.verbose(BAISHUN_LOG_TAG, "Fragment is detached, ignoring onProgressUpdate")
                }
            }

            override fun onError(gameId: Int, errorMessage: String) {
                if (isAdded && !isDetached && view != null) {
                    callback.onError(gameId, errorMessage)
                } else {
                    LogHelper.debug(BAISHUN_LOG_TAG, "Fragment is detached, ignoring onError")
                }
            }
        }
    }

    /**
     * Same guard for Yomi auth-code events; it logs under the BaiShun tag as well.
     */
    private fun wrapYomiCodeCallback(
        callback: ChatRoomViewModel.OnYomiGameCodeCallback
    ): ChatRoomViewModel.OnYomiGameCodeCallback {
        return object : ChatRoomViewModel.OnYomiGameCodeCallback {
            override fun onSuccess(authCode: String?) {
                if (isAdded && !isDetached && view != null) {
                    callback.onSuccess(authCode)
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring Yomi onSuccess"
                    )
                }
            }

            override fun onError(errorMessage: String?) {
                if (isAdded && !isDetached && view != null) {
                    callback.onError(errorMessage)
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring Yomi onError"
                    )
                }
            }

            override fun onLoading() {
                if (isAdded && !isDetached && view != null) {
                    callback.onLoading()
                } else {
                    LogHelper.warn(
                        BAISHUN_LOG_TAG,
                        "Fragment is detached or view is null, ignoring Yomi onLoading"
                    )
                }
            }
        }
    }

    /**
     * gamePath is the unpacked package directory handed over by the download listener's
     * onCompleted. onLoading shows the loader. A null code hides it and dismisses the dialog.
     */
    private fun requestBaiShunGameCode(gamePath: String) {
        chatRoomViewModel.getGameBaishunCode(wrapBaiShunCodeCallback(object :
            ChatRoomViewModel.OnBaiShunGameCodeCallback {
            override fun onSuccess(authCode: String?) {
                authCode?.let {
                    setupBaiShunWebView(gamePath, it)
                } ?: run {
                    LogHelper.info("GameStartTag", "Start BaiShun Game code is null!")
                    binding.loading.visibility = View.GONE
                    dismissAllowingStateLoss()
                }
            }

            override fun onError(errorMessage: String?) {
                binding.loading.visibility = View.GONE
                // With a null message the loader is hidden, but no toast is shown and the dialog
                // stays open.
                errorMessage?.let {
                    LogHelper.info("GameStartTag", "Start BaiShun Game Get Code Error:$it")
                    ToastUtils.showToastMessage(it)
                    dismissAllowingStateLoss()
                }
            }

            override fun onLoading() {
                binding.loading.visibility = View.VISIBLE
            }
        }))
    }

    /**
     * Returns an empty string when there is no game. Otherwise it joins the parts as plain text
     * with no encoding. Example: url u, key k, token t, id 12, mini 1, lan en, safe_top 40 gives
     * u?appKey=k&token=t&gameId=12&mini=1&lan=en&showMiniExitBtn=1&safeTop=40&urlLanFirst=1&ext={"gameId":12}.
     */
    private fun buildJoyPlayUrl(): String {
        val game = gameItem ?: return ""

        // A null or blank configured key both fall back to the constant.
        val appKey = platformConfig?.joyplay_app_key
            ?.takeIf { it.isNotBlank() }
            ?: DEFAULT_APP_KEY

        val userToken = AppPreferences.getInstance().userToken
        // The saved language code is sent as the lan parameter unchanged.
        val clientType = LanguageUtils.getSavedLanguage()

        val extJson = JSONObject().apply {
            put("gameId", game.id)
        }

        val paramsString = "mini=${game.mini}&lan=$clientType&showMiniExitBtn=1" +
                "&safeTop=${game.safe_top}&urlLanFirst=1&ext=$extJson"

        return "${game.url}" +
                "?appKey=$appKey" +
                "&token=$userToken" +
                "&gameId=${game.id}" +
                "&$paramsString"
    }

    /**
     * Mirrors requestBaiShunGameCode. A code loads setupYomiWebView; a null code or an error
     * message hides the loader and dismisses.
     */
    private fun requestYomiGameCode() {
        chatRoomViewModel.getGameYomiCode(
            wrapYomiCodeCallback(
                object : ChatRoomViewModel.OnYomiGameCodeCallback {
                    override fun onSuccess(code: String?) {
                        code?.let { setupYomiWebView(it) } ?: run {
                            LogHelper.info(
                                "GameStartTag",
                                "Start Yomi Game code is null!"
                            )
                            binding.loading.visibility = View.GONE
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onError(errorMessage: String?) {
                        binding.loading.visibility = View.GONE
                        errorMessage?.let {
                            LogHelper.info("GameStartTag", "Start Yomi Game Get Code Error:$it")
                            ToastUtils.showToastMessage(it)
                            dismissAllowingStateLoss()
                        }
                    }

                    override fun onLoading() {
                        binding.loading.visibility = View.VISIBLE
                    }
                })
        )
    }

    /**
     * Observes with the fragment itself as lifecycle owner and forwards every emitted wallet into
     * the page through onWalletUpdate.
     */
    override fun initData() {
        walletViewModel.goldCoinWalletLiveData.observe(this) { wallet ->
            onWalletUpdate(wallet)
        }
    }

    /**
     * Maps the saved language "tr" to "tur" and every other language to "en"; only buildYomiUrl
     * reads it.
     */
    private val languageCode: String
        get() = if (LanguageUtils.getSavedLanguage() == "tr") "tur" else "en"

    /**
     * Gives 0 when the user is not in a room or the cached rid is null or not positive. For
     * example, rid -5 gives 0 and rid 881 gives 881.
     */
    private val currentRoomId: Long
        get() = if (!CurrentRoomCache.getInstance().isInRoom) {
            0L
        } else {
            CurrentRoomCache.getInstance().getRid()?.takeIf { it > 0L } ?: 0L
        }

    override fun initListeners() {
        // No listeners needed for now
    }

    /**
     * Pads the WebView's bottom by the navigation-bar inset, then resizes it for non-full-screen
     * games. An id of -1 or an empty URL dismisses the dialog before any platform loading starts.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding.getRoot().setFitsSystemWindows(false)

        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.webView) { v, insets ->
            val navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navBarHeight)
            insets
        }

        // Full-screen games keep their layout height. Others are resized on a later main-thread
        // turn, after the current setup finishes.
        if (!isFullScreenGame) {
            binding.getRoot().post { adjustWebViewHeight() }
        }

        // -1 is the sentinel that the check below treats as "no game".
        val gameId = gameItem?.id ?: -1
        val gameUrl = gameItem?.url ?: ""

        if (gameId == -1 || TextUtils.isEmpty(gameUrl)) {
            LogHelper.verbose(
                BAISHUN_LOG_TAG,
                "Game load failure==> gameId:$gameId, gameUrl:$gameUrl"
            )
            dismissAllowingStateLoss()
        } else {
            loadGameByPlatform(gameId, gameUrl)
        }
    }

    /**
     * Theme 0 keeps the default dialog theme. Saved state wins over arguments for all three
     * values. A missing game triggers a dismissal here, and initViews dismisses again through its
     * -1 check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 0)
        gameItem = if (savedInstanceState != null) {
            savedInstanceState.getSerializable(ARG_GAME_KEY) as? GameItem
        } else {
            arguments?.getSerializable(ARG_GAME_KEY) as? GameItem
        }
        roomId = if (savedInstanceState != null) {
            savedInstanceState.getString(ARG_ROOM_ID_KEY)
        } else {
            arguments?.getString(ARG_ROOM_ID_KEY)
        }
        platformConfig = if (savedInstanceState != null) {
            savedInstanceState.getSerializable(ARG_PLATFORM_CONFIG_KEY) as? GamePlatformConfig
        } else {
            arguments?.getSerializable(ARG_PLATFORM_CONFIG_KEY) as? GamePlatformConfig
        }
        if (gameItem == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false; the dialog machinery attaches the returned root.
        binding = DialogChatroomGameStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The download listener is unregistered before the WebView is destroyed, so a late download
     * event cannot reach a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelDownloadListener()
        binding.webView.destroy()
    }

    /**
     * Reloads the wallet only when a recharge callback set the pending flag. The resulting
     * LiveData emission reaches notifyBalanceUpdate. IllegalStateException from reaching the
     * ViewModel is logged, not thrown.
     */
    override fun onResume() {
        super.onResume()
        if (isAdded && !isDetached) {
            if (walletRefreshPending) {
                try {
                    walletViewModel.getWallet(listOf(1), false)
                } catch (e: IllegalStateException) {
                    LogHelper.error(BAISHUN_LOG_TAG, "Failed to access ViewModel in onResume：${e.message}")
                }
            }
            // Cleared even when the reload threw, so a failed refresh is not retried on the next
            // resume. The flag is left set only when the fragment is not added.
            walletRefreshPending = false
        } else {
            LogHelper.warn(BAISHUN_LOG_TAG, "Fragment is not in valid state in onResume, skipping wallet query")
        }
    }

    /**
     * gameItem and roomId are written only when non-null. platformConfig is written even when
     * null, which restores as null too.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        gameItem?.let { outState.putSerializable(ARG_GAME_KEY, it) }
        roomId?.let { outState.putString(ARG_ROOM_ID_KEY, it) }
        outState.putSerializable(ARG_PLATFORM_CONFIG_KEY, platformConfig)
    }

    /**
     * Both branches stop the decor from fitting system windows, so the WebView's inset padding
     * handles the navigation bar. Full-screen games fill the window with a translucent navigation
     * bar; others clear that flag and sit at the bottom.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isFullScreenGame) {
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                WindowCompat.setDecorFitsSystemWindows(this, false)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                WindowCompat.setDecorFitsSystemWindows(this, false)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                attributes.gravity = Gravity.BOTTOM
            }
        }

        // Back is handled on ACTION_UP and returns true, so the dialog's own cancel does not run.
        // closeGame lets Yomi pages receive a passive-close call first.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                closeGame(allowPassiveClose = true)
                true
            } else {
                false
            }
        }
    }

    /**
     * Hides the loader and runs the script as a javascript: URL. The load is posted to the WebView
     * so it runs on the UI thread even when a JavaScript bridge callback triggers it.
     */
    fun runJavascriptOnBalance(jsScript: String) {
        binding.loading.visibility = View.GONE
        binding.webView.post {
            binding.webView.loadUrl("javascript:$jsScript")
        }
    }

    /**
     * The base sheet and adjustWebViewHeight both use calculateWebViewHeight, so they agree on the
     * size.
     */
    override fun getSheetHeight(): Int = calculateWebViewHeight()

    override fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * Float toInt truncates, so any webview_height from 1.0 up to below 2.0 counts as full screen.
     * 0.6 gives 0 and instead means 60% height in calculateDefaultHeight.
     */
    val isFullScreenGame: Boolean
        get() = gameItem?.webview_height?.toInt() == 1

    /**
     * Needs the unpacked package path and a non-null auth code. The page is a local file, which is
     * why file access is enabled and cached content is preferred. The page reaches the native side
     * through the "NativeBridge" object, which hands the auth code, game and baishun_app_id to
     * PlatformNativeBridge.
     */
    private fun setupBaiShunWebView(gamePath: String, authCode: String) {
        binding.webView.setBackgroundColor(0x00000000)
        binding.root.setBackgroundColor(0x00000000)
        val webSettings = binding.webView.settings
        webSettings.apply {
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            domStorageEnabled = true
            databaseEnabled = true
            setSupportZoom(true)
            useWideViewPort = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = false
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        binding.webView.webViewClient = WebViewClient()

        binding.webView.addJavascriptInterface(
            PlatformNativeBridge(
                authCode,
                gameItem,
                requireActivity(),
                object : PlatformNativeBridge.PlatformCallback {
                    override fun onClose() {
                        closeGame(allowPassiveClose = true)
                    }

                    override fun onConfigReady(jsScript: String) {
                        runJavascriptOnBalance(jsScript)
                    }

                    override fun onRecharge() {
                        // The label depends only on whether roomId is set. The pending flag is set
                        // before the activity starts, so the onResume after returning reloads the
                        // wallet.
                        val location = if (roomId.isNullOrEmpty()) "搜索" else "房间"
                        walletRefreshPending = true
                        RechargeActivity.start(
                            requireActivity(), location, "${location}游戏弹窗",
                            roomId
                        )
                    }
                },
                platformConfig?.baishun_app_id
            ),
            "NativeBridge"
        )

        val url = "file://$gamePath/web-mobile/index.html"
        LogHelper.verbose(BAISHUN_LOG_TAG, "Load Path==>:$url")
        binding.webView.loadUrl(url)
    }

    /**
     * A missing or unknown platform code matches no branch, so nothing loads and the dialog stays
     * as inflated.
     */
    private fun loadGameByPlatform(gameId: Int, gameUrl: String) {
        when (gameItem?.game_platform ?: -1) {
            PlayMode.JOY_PLAY.code -> {
                loadJoyPlayWebView()
            }

            PlayMode.BAI_SHUN.code -> {
                // The game is loaded only after the package is on disk. Any status change shows
                // the loader; an error toasts and dismisses.
                loadGameResource(gameId, object : GameDownloadManager.DownloadListener {
                    override fun onCompleted(gameId: Int, destination: String) {
                        requestBaiShunGameCode(destination)
                    }

                    override fun onStatusChanged(gameId: Int, status: GameDownloadManager.DownloadStatus, progress: Int) {
                        binding.loading.visibility = View.VISIBLE
                    }

                    override fun onError(gameId: Int, errorMessage: String) {
                        binding.loading.visibility = View.GONE
                        ToastUtils.showToastMessage(errorMessage)
                        dismissAllowingStateLoss()
                    }
                })
            }

            PlayMode.YOMI.code -> {
                requestYomiGameCode()
            }
        }
    }

    /**
     * JoyPlay needs no auth-code step: the user token goes straight into the URL. The
     * "JSBridgeService" bridge has three callbacks, and only onRecharge sets walletRefreshPending.
     * onClickRecharge opens RechargeActivity without it, so no wallet reload follows that path.
     */
    private fun loadJoyPlayWebView() {
        val webSettings = binding.webView.settings
        webSettings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
        }
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.background = null

        binding.webView.webViewClient = GameWebViewClient()

        binding.webView.addJavascriptInterface(
            RechargeBridge(
                requireActivity(),
                object : RechargeBridge.RechargeCallback {
                    override fun onTppClose() {
                        closeGame(allowPassiveClose = true)
                    }

                    override fun onRecharge() {
                        walletRefreshPending = true
                        AppManager.getInstance().showFirstTopUpPromo(
                            requireActivity(),
                            childFragmentManager
                        )
                    }

                    override fun onClickRecharge() {
                        val location = if (roomId.isNullOrEmpty()) "搜索游戏" else "房间游戏"
                        RechargeActivity.start(
                            requireActivity(), "游戏", location,
                            roomId
                        )
                    }
                }
            ),
            "JSBridgeService"
        )

        val gameUrl = buildJoyPlayUrl()
        binding.webView.loadUrl(gameUrl)
    }

    /**
     * The loader stays visible until the page calls onHideSplash, not until the page finishes
     * loading. The bridge is exposed to the page as "yomi".
     */
    private fun setupYomiWebView(code: String) {
        val webSettings = binding.webView.settings
        webSettings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.background = null
        binding.webView.webViewClient = WebViewClient()

        binding.webView.addJavascriptInterface(
            YomiNativeBridge(
                requireActivity(),
                object : YomiNativeBridge.YomiCallback {
                    override fun onCloseGame() {
                        // The page asked to close, so passive close is off and the page is not
                        // called back with passiveCloseGame.
                        closeGame(allowPassiveClose = false)
                    }

                    override fun onInsufficient() {
                        walletRefreshPending = true
                        // After detach the context is null and no recharge screen opens, but the
                        // pending flag is already set.
                        context?.let {
                            val location = if (roomId.isNullOrEmpty()) "搜索游戏" else "房间游戏"
                            RechargeActivity.start(
                                it, "游戏", location,
                                roomId
                            )
                        }
                    }

                    override fun onHideSplash() {
                        binding.loading.visibility = View.GONE
                    }
                }
            ),
            "yomi"
        )

        val gameUrl = buildYomiUrl(code)
        LogHelper.verbose(
            BAISHUN_LOG_TAG,
            "Load Yomi Url==>:$gameUrl"
        )
        binding.webView.loadUrl(gameUrl)
    }

    /**
     * Yomi receives a number: "12.5" gives onBalanceUpdate(12.5), while null or "abc" gives
     * onBalanceUpdate(0.0). The other platforms get a fixed recharge notice that ignores the
     * balance.
     */
    private fun notifyBalanceUpdate(balance: String?) {
        binding.webView.post {
            if (gameItem?.game_platform == PlayMode.YOMI.code) {
                val balanceValue = balance?.toDoubleOrNull() ?: 0.0
                binding.webView.loadUrl("javascript:onBalanceUpdate($balanceValue)")
            } else {
                binding.webView.loadUrl("javascript:HttpTool.NativeToJs('recharge')")
            }
        }
    }

    /**
     * Unregisters the download listener in every case. Only Yomi with passive close allowed tells
     * the page before dismissing; everything else dismisses at once.
     */
    private fun closeGame(allowPassiveClose: Boolean) {
        cancelDownloadListener()

        if (allowPassiveClose && gameItem?.game_platform == PlayMode.YOMI.code) {
            requestPassiveClose()
        } else {
            dismissGame()
        }
    }

    /**
     * Calls the page's passiveCloseGame, then dismisses after PASSIVE_CLOSE_DELAY_MS, which is 100
     * ms. The dismissal is queued on the WebView only after the script call has been issued.
     */
    private fun requestPassiveClose() {
        binding.webView.post {
            binding.webView.loadUrl("javascript:passiveCloseGame()")
            binding.webView.postDelayed({ dismissGame() }, PASSIVE_CLOSE_DELAY_MS)
        }
    }

    /**
     * Only registers a wrapped listener and records it; it starts no transfer. loadGameResource
     * starts or retries the download after this, so no early event is missed.
     */
    private fun startDownloadGame(
        gameId: Int,
        manager: GameDownloadManager,
        userCallback: GameDownloadManager.DownloadListener
    ) {
        val downloadCompletionListener = wrapDownloadListener(object :
            GameDownloadManager.DownloadListener {
            override fun onCompleted(gameId: Int, destination: String) {
                LogHelper.verbose(BAISHUN_LOG_TAG, "✅ Game $gameId download completed: $destination")
                setLoadingVisible(false)
                // The caller's callback runs before the listener fields are cleared.
                userCallback.onCompleted(gameId, destination)
                // Posted: the manager is still looping over its listeners here.
                downloadListener?.let { Handler(Looper.getMainLooper()).post { manager.removeListener(gameId, it) } }
                // Cleared at once, so a cancelDownloadListener call before the posted removal
                // finds nothing to remove.
                downloadListener = null
                downloadGameId = null
            }

            override fun onStatusChanged(
                gameId: Int, status: GameDownloadManager.DownloadStatus,
                progress: Int
            ) {
                // DOWNLOADING and UNZIPPING reach the caller. DOWNLOADED only keeps the loader
                // showing, and any other status is only logged.
                when (status) {
                    GameDownloadManager.DownloadStatus.DOWNLOADING -> {
                        LogHelper.debug(
                            BAISHUN_LOG_TAG,
                            "📥 Downloading game $gameId: $progress%"
                        )
                        setLoadingVisible(true)
                        userCallback.onStatusChanged(gameId, status, progress)
                    }

                    GameDownloadManager.DownloadStatus.UNZIPPING -> {
                        LogHelper.debug(
                            BAISHUN_LOG_TAG,
                            "📦 Unzipping game $gameId: $progress%"
                        )
                        setLoadingVisible(true)
                        userCallback.onStatusChanged(gameId, status, progress)
                    }

                    GameDownloadManager.DownloadStatus.DOWNLOADED -> {
                        LogHelper.debug(
                            BAISHUN_LOG_TAG,
                            "✓ Downloaded game $gameId, starting unzip..."
                        )
                        setLoadingVisible(true)
                    }

                    else -> {
                        LogHelper.debug(
                            BAISHUN_LOG_TAG,
                            "Status: $status, Progress: $progress%"
                        )
                    }
                }
            }

            override fun onError(gameId: Int, errorMessage: String) {
                LogHelper.info(BAISHUN_LOG_TAG, "❌ Game $gameId download error: $errorMessage")
                setLoadingVisible(false)
                // Same cleanup as onCompleted, so a later close does not try to remove this
                // listener.
                userCallback.onError(gameId, errorMessage)
                // Posted: the manager is still looping over its listeners here.
                downloadListener?.let { Handler(Looper.getMainLooper()).post { manager.removeListener(gameId, it) } }
                downloadListener = null
                downloadGameId = null
            }
        })
        // Recorded so closeGame and onDestroyView can unregister the listener while the download
        // is still running.
        downloadGameId = gameId
        downloadListener = downloadCompletionListener
        manager.addListener(gameId, downloadCompletionListener)
    }

    /**
     * Scales the design's safe height by screen width over design width and caps the result at the
     * screen height. Example: design width 750, safe height 1000, screen 1080×2340 gives
     * 1000/750×1080 = 1440. baishun_screen_height is logged but not used.
     */
    private fun calculateBaiShunHeight(): Int {
        val displayMetrics = requireActivity().resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val designWidth = gameItem?.baishun_screen_width
        val designHeight = gameItem?.baishun_screen_height
        val safeHeight = gameItem?.baishun_safe_screen_height

        LogHelper.info(
            "GameTag",
            "设计稿：Width($designWidth)，Hight：$designHeight SaveHight：$safeHeight"
        )
        LogHelper.info("GameTag", "屏幕尺寸：Width($screenWidth)，Height：$screenHeight")

        val currentWidth = gameItem?.baishun_screen_width ?: 0f
        val currentHeight = gameItem?.baishun_safe_screen_height ?: 0f

        // 安全高度按屏幕宽度等比缩放，不超过屏幕高度
        val scaledHeightFromDesign = currentHeight / currentWidth * screenWidth.toFloat()
        // A missing width with a safe height gives Infinity, which is capped to the screen height.
        // Both missing give NaN, which passes the cap unchanged and toInt turns into 0.
        val finalHeight = scaledHeightFromDesign.coerceAtMost(screenHeight.toFloat()).toInt()

        LogHelper.info(
            "GameTag",
            "缩放比例(${screenWidth.toFloat() / currentWidth})，完整高度：$scaledHeightFromDesign，最大高度：${screenHeight.toFloat()}，最终高度：$finalHeight"
        )

        return finalHeight
    }

    /**
     * Only BAI_SHUN uses the design-based size. JOY_PLAY, YOMI and unknown platforms all use the
     * configured fraction.
     */
    private fun calculateWebViewHeight(): Int {
        when (gameItem?.game_platform ?: -1) {
            PlayMode.JOY_PLAY.code -> {
                LogHelper.info("GameTag", "JoyPlay游戏，游戏ID：${gameItem?.id}")
                return calculateDefaultHeight()
            }

            PlayMode.BAI_SHUN.code -> {
                LogHelper.info("GameTag", "BaiShun游戏，游戏ID：${gameItem?.id}")
                return calculateBaiShunHeight()
            }

            PlayMode.YOMI.code -> {
                LogHelper.info("GameTag", "Yomi游戏，游戏ID：${gameItem?.id}")
                return calculateDefaultHeight()
            }

            else -> {
                return calculateDefaultHeight()
            }
        }
    }

    /**
     * webview_height is a fraction of the screen height: 0.6 on a 2340 px screen gives 1404. Null,
     * zero or negative values give MATCH_PARENT.
     */
    private fun calculateDefaultHeight(): Int {
        val configuredHeight = gameItem?.webview_height ?: 0f
        if (configuredHeight <= 0f) return ViewGroup.LayoutParams.MATCH_PARENT

        return (resources.displayMetrics.heightPixels * configuredHeight).toInt()
    }

    /**
     * Does nothing once the view is gone, since download events may arrive late.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if (isAdded && view != null) {
            binding.loading.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reassigning layoutParams is what requests a new layout with the computed height. The rest
     * only logs the height, at once when layout is settled or through a layout listener otherwise.
     */
    private fun adjustWebViewHeight() {
        val layoutParams = binding.webView.layoutParams ?: return
        layoutParams.height = calculateWebViewHeight()
        binding.webView.layoutParams = layoutParams
        if (binding.webView.isLaidOut && !binding.webView.isLayoutRequested) {
            LogHelper.info("xxxTg", "Height:${binding.webView.height}")
        } else {
            binding.webView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                LogHelper.info("xxxTg", "Hight:${v.height}")
            }
        }
    }

    /**
     * Only the balance field is forwarded.
     */
    private fun onWalletUpdate(wallet: ResponseWallet) {
        notifyBalanceUpdate(wallet.balance)
    }

    /**
     * Uri.Builder encodes every parameter. A Turkish user outside a room sends lang=tur and
     * platRoomId=0. Returns an empty string without a game.
     */
    private fun buildYomiUrl(code: String): String {
        val game = gameItem ?: return ""
        return Uri.parse(game.url).buildUpon()
            .appendQueryParameter("gameUid", game.id.toString())
            .appendQueryParameter("lang", languageCode)
            .appendQueryParameter("platAuthCode", code)
            .appendQueryParameter("platUserId", UserSessionManager.getInstance().userId.toString())
            .appendQueryParameter("platRoomId", currentRoomId.toString())
            .build()
            .toString()
    }

    /**
     * The fields are cleared even when the context is already null and the manager could not be
     * reached.
     */
    private fun cancelDownloadListener() {
        val gameId = downloadGameId
        val listener = downloadListener

        if (gameId != null && listener != null) {
            context?.let { ctx ->
                val manager = GameDownloadManager.getInstance(ctx)
                manager.removeListener(gameId, listener)
                LogHelper.debug(
                    BAISHUN_LOG_TAG,
                    "Removed download listener for game $gameId"
                )
            }
        }

        downloadGameId = null
        downloadListener = null
    }

    /**
     * The WebView cleanup is posted, but the dismissal is requested right away. Loading
     * about:blank unloads the game page before the view is hidden.
     */
    private fun dismissGame() {
        binding.webView.post {
            binding.webView.apply {
                stopLoading()
                loadUrl("about:blank")
                removeAllViews()
                visibility = View.GONE
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * Four cases. A completed package calls onCompleted synchronously. A download in progress,
     * just downloaded or unzipping only attaches a listener. A failed one is retried and attached
     * only if the retry started, otherwise it reports an error. Anything else attaches and then
     * starts a fresh download. Without a context nothing happens.
     */
    private fun loadGameResource(gameId: Int, downloadListener: GameDownloadManager.DownloadListener) {
        context?.let { ctx ->
            val gameManager = GameDownloadManager.getInstance(ctx)
            val existingPath = gameManager.getCompletedGamePath(gameId)
            if (existingPath != null) {
                LogHelper.verbose(BAISHUN_LOG_TAG, "✅ Game $gameId is ready: $existingPath")
                downloadListener.onCompleted(gameId, existingPath)
                return
            }
            val downloadInfo = gameManager.getGameInfo(gameId)
            // The tip text is set before any branch shows the loader.
            binding.progressText.setText(ResourceHelper.getString(AppResources.StringIds.game_loading_tip))
            when {
                // These three statuses mean work is already under way, so a second download is not
                // started.
                downloadInfo != null && (
                    downloadInfo.status == GameDownloadManager.DownloadStatus.DOWNLOADING ||
                        downloadInfo.status == GameDownloadManager.DownloadStatus.UNZIPPING ||
                        downloadInfo.status == GameDownloadManager.DownloadStatus.DOWNLOADED
                    ) -> {
                    LogHelper.verbose(
                        BAISHUN_LOG_TAG,
                        "⏳ Game $gameId is ${downloadInfo.status}, waiting for completion..."
                    )
                    setLoadingVisible(true)
                    startDownloadGame(gameId, gameManager, downloadListener)
                }

                downloadInfo != null && downloadInfo.status == GameDownloadManager.DownloadStatus.FAILED -> {
                    LogHelper.verbose(
                        BAISHUN_LOG_TAG,
                        "❌ Game $gameId download failed, retrying..."
                    )
                    setLoadingVisible(true)
                    val retryStarted = gameManager.retryDownload(gameId)
                    if (retryStarted) {
                        startDownloadGame(gameId, gameManager, downloadListener)
                    } else {
                        LogHelper.info(
                            BAISHUN_LOG_TAG,
                            "Failed to retry download for game $gameId"
                        )
                        downloadListener.onError(gameId, "Failed to start download")
                    }
                }

                else -> {
                    LogHelper.verbose(
                        BAISHUN_LOG_TAG,
                        "🔄 Game $gameId not found or pending, starting download from server..."
                    )
                    setLoadingVisible(true)
                    startDownloadGame(gameId, gameManager, downloadListener)
                    gameManager.startSingleGameDownload(gameId)
                }
            }
        }
    }

    /**
     * Adds no overrides, so it behaves like a plain WebViewClient.
     */
    private class GameWebViewClient : WebViewClient()

    /**
     * The same keys are used by newInstance, onCreate and onSaveInstanceState, so restored state
     * matches the arguments.
     */
    companion object {
        private const val ARG_GAME_KEY = "arg_game"
        private const val ARG_ROOM_ID_KEY = "arg_room_id"
        private const val ARG_PLATFORM_CONFIG_KEY = "arg_game_platform_config"
        private const val BAISHUN_LOG_TAG = "BaiShunPlatformNativeBridgeTag"
        /**
         * Used by buildJoyPlayUrl when platformConfig has no non-blank joyplay_app_key.
         */
        private const val DEFAULT_APP_KEY = "vqa0ha4ploe9a7ntrjeh"
        private const val PASSIVE_CLOSE_DELAY_MS = 100L

        /**
         * A null roomId is left out of the bundle, so onCreate reads it back as null.
         * platformConfig is stored even when null.
         */
        fun newInstance(
            gameItem: GameItem,
            roomId: String? = null,
            platformConfig: GamePlatformConfig? = null
        ): GameStartDialog {
            val fragment = GameStartDialog()
            val args = Bundle().apply {
                putSerializable(ARG_GAME_KEY, gameItem)
                roomId?.let { putString(ARG_ROOM_ID_KEY, it) }
                putSerializable(
                    ARG_PLATFORM_CONFIG_KEY,
                    platformConfig
                )
            }
            fragment.arguments = args
            return fragment
        }
    }
}
