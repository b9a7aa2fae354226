/*
 * Sets up the application object for each process. The base context is wrapped with the saved
 * locale, and a global RxJava error handler is installed. Only in the process named after the
 * package, it also registers four staged startup tasks with StartupTaskManager and subscribes to
 * activity callbacks. The header provider built in initHttpClient rebuilds its map on every
 * getHeaders call and signs it through generateRequestSign and md5Hex. The device id, session id
 * and user agent are computed on first use and cached. The activity callbacks keep currentActivity
 * and the AppManager stack in step and pass foreground changes on to the room and call managers.
 */
package com.normevex.vocoo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDexApplication
import cn.thinkingdata.analytics.TDAnalytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.ErrorHandler
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.ktx.getFormattedStringOrDefault
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.AppUpgradeManager
import com.normevex.vocoo.manager.BillingManager
import com.normevex.vocoo.manager.InstallReferrerInviteManager
import com.normevex.vocoo.manager.LocaleManager
import com.normevex.vocoo.manager.StartupTaskManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.game.GameDownloadManager
import com.normevex.vocoo.manager.gift.GiftPreloadManager
import com.normevex.vocoo.manager.gift.download.DownloadConfig
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.room.RoomFloatingWindowManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.voicecall.VoiceCallFloatWindow
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.manager.voicecall.VoiceCallNavigator
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.scheme.RouteRegistry
import com.normevex.vocoo.settings.AppSettings
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.LanguageUtils
import com.normevex.vocoo.utils.PictureActivityHelper
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.lqr.emoji.LQREmotionKit
import com.luck.lib.camerax.PictureCameraActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGAParser
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import common.http.HttpClientHolder
import common.http.OkHttpManager
import common.http.PagCache
import common.utils.AppUtils
import common.utils.DeviceInfoUtils
import common.utils.LogHelper
import common.utils.SpManager
import config.AppConfig
import config.ConfigProvider
import errors.ThrowableMessages
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import me.jessyan.autosize.AutoSizeConfig
import app.config.RemoteConfigRepository
import app.config.SplashAdConfig

/**
 * The ViewModelStore comes from the constructor default and is cleared in onTerminate.
 * Implementing CameraXConfig.Provider lets CameraX take its configuration from getCameraXConfig.
 */
class App(
    override val viewModelStore: ViewModelStore = ViewModelStore()
) : MultiDexApplication(), Application.ActivityLifecycleCallbacks, ViewModelStoreOwner,
    CameraXConfig.Provider {
    companion object {
        /**
         * Set in onCreate before the main-process check, so app is non-null in every process once
         * onCreate has run. appContext is assigned only in the main process, so projectContext
         * stays null elsewhere.
         */
        private var instance: App? = null

        @JvmStatic
        val app: App?
            get() = instance

        private var appContext: Context? = null

        @get:JvmStatic
        val projectContext: Context?
            get() {
                return appContext
            }
    }

    /**
     * Holds only BaseActivity instances, set on resume and cleared when that same instance is
     * destroyed. A paused activity stays here until another BaseActivity resumes.
     */
    private var currentActivity: Activity? = null

    fun getCurrentActivity(): Activity? = currentActivity


    /**
     * Volatile so that the unlocked fast-path read in getAppDeviceId sees a value written inside
     * the lock by another thread.
     */
    @Volatile
    private var deviceId: String? = null

    /**
     * Double-checked locking on the App instance, the same monitor startDeferredPreloads uses. A
     * null or empty id from DeviceInfoUtils is not cached, so the call returns "" and the next
     * call tries again. It reads the companion app, which is null until onCreate sets instance.
     */
    fun getAppDeviceId(): String {
        // deviceId 已获取，直接返回
        val cachedId = deviceId
        if (!cachedId.isNullOrEmpty()) {
            return cachedId
        }

        synchronized(this) {
            // 双重检查（已获取或获取成功）
            val currentId = deviceId
            if (!currentId.isNullOrEmpty()) {
                return currentId
            }

            // 首次获取deviceId，仅在不为空时缓存
            val uniqueId = DeviceInfoUtils.getUniqueId(app)
            if (!uniqueId.isNullOrEmpty()) {
                deviceId = uniqueId
            }

            return uniqueId ?: ""
        }
    }

    /**
     * Only created in the main process. Elsewhere it stays null, so the safe calls in
     * fetchColdBootConfig and onTerminate do nothing.
     */
    private var startupManager: StartupTaskManager? = null

    @Volatile
    private var deferredPreloadStarted: Boolean = false

    /**
     * Kotlin's default lazy is synchronized, so the id is produced at most once per process.
     * Because it is stored in AppPreferences, the same value is reused on later launches.
     */
    private val  sessionUuid = lazy { generateSessionUuid() }

    private fun getSessionUuid(): String {
        return sessionUuid.value
    }

    /**
     * The value is computed once per process, so a later language or version change is not
     * reflected. It has the form "<name>/1.2.0 (com.normevex.vocoo;Android 13)".
     */
    private val userAgent = lazy {
        getFormattedStringOrDefault(AppResources.StringIds.userAgentName) + "/" + AppUtils.getVersionName(app) + " (com.normevex.vocoo;Android " + Build.VERSION.RELEASE + ")"
    }

    private fun getUserAgent(): String {
        return userAgent.value
    }

    /**
     * Writes a fresh random UUID only when the stored randomUid is missing or empty. Otherwise the
     * stored value is returned unchanged.
     */
    private fun generateSessionUuid(): String {
        if (AppPreferences.getInstance().randomUid.isNullOrEmpty()) {
            AppPreferences.getInstance().randomUid = UUID.randomUUID().toString()
        }
        return AppPreferences.getInstance().randomUid.toString()
    }

    /**
     * Runs before onCreate, so the locale wrapping happens before LocaleManager.init is called
     * later in the ESSENTIAL stage.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.getInstance().wrapContext(newBase))
    }

    /**
     * Raising the minimum logging level to ERROR silences CameraX's info and debug output. The
     * defaults come from Camera2Config.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setMinimumLoggingLevel(Log.ERROR).build()
    }

    private fun initBugly() {
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * Any exception is logged and swallowed, so startup goes on even if the provider was never
     * set.
     */
    private fun initHttpClient() {
        try {
            // 初始化新的网络配置
            AppConfig.init(this)

            // 设置动态 Headers 提供者（每次请求都会调用）
            AppConfig.setProvider(object : ConfigProvider {
                override fun getBaseUrl(): String = ApiConfig.getApiUrl()

                // A new map is built on every call, so Req-Timestamp and Req-Nonce change per
                // call. Req-Sign is put after all seven signed fields because generateRequestSign
                // reads them from this same map. Moving that line up would hash empty values.
                override fun getHeaders(): HashMap<String, String> {
                    return HashMap<String, String>().apply {
                        put("Content-Type", "application/json")
                        put("App-Version", AppUtils.getAppVersion(app))
                        put("User-Distinct-Id", TDAnalytics.getDistinctId())
                        put("User-SS-Did", TDAnalytics.getDeviceId())
                        // May be "" when no device id is available yet, and that empty value is
                        // also signed.
                        put("User-Did", getAppDeviceId())
                        put("User-Channel", "google")
                        put("User-Abi", DeviceInfoUtils.getAbiList())
                        put("User-Language", LanguageUtils.getSavedLanguage())
                        put("User-Platform", "android")
                        put("Req-Timestamp", DeviceInfoUtils.getTimestampSeconds())
                        put("Req-Nonce", DeviceInfoUtils.getRandomId())
                        put("Os-Language", LanguageUtils.getCurrentLanguageCode())
                        put("User-Package", "com.normevex.vocoo")
                        // The model name is URL-encoded as UTF-8, so spaces and non-ASCII
                        // characters become escapes. For example, "Pixel 7" is sent as "Pixel+7".
                        put(
                            "User-Model",
                            URLEncoder.encode(DeviceInfoUtils.getFullModelName(), "UTF-8")
                        )
                        put("User-Mac", DeviceInfoUtils.getMacAddress(app))
                        put("User-Token", AppPreferences.getInstance().userToken)
                        put("Ip", DeviceInfoUtils.getIpAddress())
                        put("Req-Sign", generateRequestSign(this))
                        put("UID", UserSessionManager.getInstance().getUserId().toString())
                        val country = com.blankj.utilcode.util.LanguageUtils.getSystemLanguage().country
                        // Falls back to "US" only when country is null.
                        put("Os-Region", country ?: "US")
                        put("User-Agent", getUserAgent())
                    }
                }
            })

        } catch (e: Exception) {
            LogHelper.write(e.message)
            e.printStackTrace()
        }
    }

    /**
     * 初始化下载管理器
     */
    private fun initDownloadManager() {
        // 配置下载管理器
        val downloadConfig = DownloadConfig.Builder()
            .withMaxCacheSize(200 * 1024 * 1024L) // 200MB 缓存
            .withMaxConcurrentDownloads(3) // 最多3个并发下载
            .withAutoClean(true) // 自动清理缓存
            .withCheckDuplicate(true) // 自动检查重复文件
            .withTimeoutSeconds(30) // 30秒超时
            .withMaxRetries(3) // 最多重试3次
            .withWifiOnly(false) // 不仅限Wi-Fi下载
            .withShowNotification(false) // 不显示下载通知
            .build()

        // 初始化下载管理器
        ResourceDownloadManager.getInstance(this).init(downloadConfig)
    }

    private fun initImageLoader() {
        // LQREmotionKit hands each emoji image load to this lambda. With DiskCacheStrategy.NONE,
        // Glide keeps nothing on disk, so a load not in the memory cache fetches the URL again.
        LQREmotionKit.init(this) { context, url, target ->
            // 使用 Glide 加载表情图片
            Glide.with(context).load(url)
                .apply(RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate())
                .into(target)
        }
    }

    /**
     * 生成请求签名
     * @param headers 已构建好的 Headers，包含所有需要签名的字段
     * @return MD5 签名字符串
     */
    private fun generateRequestSign(headers: HashMap<String, String>): String {
        // Any exception, including from md5Hex, is logged and yields an empty signature instead of
        // failing the request.
        return try {
            // After sorting, the keys are App-Version, Req-Nonce, Req-Timestamp, User-Abi,
            // User-Did, User-Package, User-Platform; "Package" sorts before "Platform" because 'a'
            // < 'l'. They are joined as "App-Version=v&Req-Nonce=n&…&User-Platform=android", with
            // no separator before the appended salt string. A missing header contributes "key=".
            val signFields = arrayOf(
                "App-Version",      // 应用版本号
                "User-Did",         // 设备ID
                "User-Package",     // 包名
                "User-Abi",         // CPU架构
                "User-Platform",    // 平台类型
                "Req-Timestamp",    // 时间戳
                "Req-Nonce"         // 随机数
            ).sorted()

            // 组装签名字符串
            val signContent = signFields.joinToString("&") { field ->
                val value = headers[field] ?: ""
                "$field=$value"
            } + "YOUR_SIGN_SALT"

            md5Hex(signContent)
        } catch (e: Exception) {
            LogHelper.logTagged("App", "Generate request Sign failure: ${e.message}")
            ""
        }
    }

    private fun md5Hex(content: String): String {
        return try {
            val md = MessageDigest.getInstance("MD5")
            val bytes = md.digest(content.toByteArray(Charsets.UTF_8))
            val hexString = StringBuilder()
            for (b in bytes) {
                // Masking with 0xFF turns the sign-extended byte into 0–255. Without it, byte -1
                // would become "ffffffff" instead of "ff".
                val hex = Integer.toHexString(0xFF and b.toInt())
                // Pads single-digit values, for example 0x0a gives "a" and becomes "0a". The
                // 16-byte digest therefore always yields 32 lowercase hex characters.
                if (hex.length == 1) hexString.append('0')
                hexString.append(hex)
            }
            hexString.toString()
        } catch (e: Exception) {
            LogHelper.logTagged("App", "MD5 failure: ${e.message}")
            ""
        }
    }

    /**
     * Called at the start of the ESSENTIAL stage. This is where LocaleManager gets its init, after
     * attachBaseContext has already used it to wrap the context.
     */
    private fun initAppFeatures() {
        // 语言管理器初始化
        LocaleManager.getInstance().init(this)

        // ResourceHelper 初始化
        ResourceHelper.setAppContext(this)

    }

    private fun initSchemeRouter() {
        RouteRegistry.ensureRegistered()
    }

    /**
     * 初始化SVGA的http缓存
     */
    private fun initSvga() {
        // Core and maximum size are both 2, so there are never more than two SVGA parsing threads.
        // With no allowCoreThreadTimeOut, the 30-second keep-alive never ends them. The unbounded
        // queue makes extra parse jobs wait instead of being rejected.
        val threadPoolExecutor = ThreadPoolExecutor(
            2,
            2,
            30,
            TimeUnit.SECONDS,
            LinkedBlockingQueue()
        )

        SVGACache.onCreate(applicationContext, SVGACache.Type.FILE)

        val parser = SVGAParser.shareParser()
        parser.init(this@App)

        // The shared parser then runs its work on this pool. The HttpResponseCache installed next
        // becomes the default ResponseCache for every HttpURLConnection in the process, not only
        // SVGA downloads, with a limit of 52,428,800 bytes.
        SVGAParser.setThreadPoolExecutor(threadPoolExecutor)

        // 设置http缓存
        HttpResponseCache.install(File(cacheDir, "svga_http_cache"), 1024 * 1024 * 50L)
    }

    /**
     * A finish duration of 0 removes the pause after a refresh completes. Hiding the last-update
     * time keeps the header to status text only.
     */
    private fun createRefreshHeader(
        context: Context,
        layout: RefreshLayout
    ): RefreshHeader {
        val header = ClassicsHeader(context)
        header.setEnableLastTime(false)
        return header.setFinishDuration(0)
    }

    private fun createRefreshFooter(
        context: Context,
        layout: RefreshLayout
    ): RefreshFooter {
        val footer = ClassicsFooter(context)
        footer.setFinishDuration(0)
        return footer
    }

    private fun initSmartRefresh() {
        // The default creators are static on SmartRefreshLayout, so every layout created after
        // this call that doesn't set its own header or footer gets these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createRefreshHeader(context, layout) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createRefreshFooter(context, layout) }
    }

    /**
     * Matches this pid against the running processes and requires the exact package name. A
     * secondary process such as "com.normevex.vocoo:remote" fails the comparison. No match, or an
     * exception while iterating, gives false.
     */
    private fun isMainProcess(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = am.runningAppProcesses
        val mainProcessName = "com.normevex.vocoo"
        val myPid = Process.myPid()
        try {
            for (info in processInfos) {
                if (info.pid == myPid && mainProcessName == info.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onCreate() {
        // AutoSize scales layouts so that 375 design units span the screen width. For example, on
        // a 1080 px wide screen one unit is 2.88 px.
        super.onCreate()
        // 设计稿宽度 375dp
        AutoSizeConfig.getInstance().designWidthInDp = 375

        instance = this
        // The HTTP holders receive the application in every process, before the main-process
        // check. So does the RxJava handler installed next. Without a handler, RxJava 2 passes
        // errors that no subscriber can take to the thread's uncaught-exception handler, which
        // crashes the app.
        OkHttpManager.getInstance(this)
        HttpClientHolder.setApp(this)
        PagCache.setApp(this)
        // 设置 RxJava 默认错误处理器，统一处理网络层异常
        RxJavaPlugins.setErrorHandler { e ->
            if (ThrowableMessages.isNetworkError(e)) {
                LogHelper.logMessage("Network error handler:${e.message}")
                // The top valid activity may be null. Any exception thrown while reporting is
                // logged here so it cannot escape the global handler.
                try {
                    val currentActivity = AppManager.getInstance().getTopValidActivity()
                    ErrorHandler.handleError(currentActivity, e)
                } catch (be: Exception) {
                    LogHelper.logMessage("Network error report failed:${be.message}")
                    be.printStackTrace()
                }
            } else {
                // Errors that are not network errors are only logged.
                LogHelper.logMessage("Error handler:${e.message}")
                e.printStackTrace()
            }
        }

        // Everything below is skipped in secondary processes, including startup tasks and activity
        // tracking.
        if (isMainProcess()) {
            appContext = applicationContext
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())  // 初始化生命周期观察者
            startupManager = StartupTaskManager.getInstance(this)
            LogHelper.init(this)
            LogHelper.verbose("vocoo_app", "onCreate-->")
            ThinkingDataManager.init(this)
            // 按阶段注册启动任务
            startupManager?.apply {
                // Each stage gets one task, and start() is called only after all four are
                // registered.
                addTask(StartupTaskManager.StartupStage.ESSENTIAL) { initEssential(this@App) }
                addTask(StartupTaskManager.StartupStage.SDK) { initSdk(this@App) }
                addTask(StartupTaskManager.StartupStage.RESOURCE) { initResource(this@App) }
                addTask(StartupTaskManager.StartupStage.OPTIONAL) {initOptional(this@App) }
                start()
            }

            try {
                // Registers this class's own callbacks. Since this runs only in the main process,
                // currentActivity is never set in other processes.
                registerActivityLifecycleCallbacks(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Steps run in the written order within the ESSENTIAL task. SpManager is initialised before
     * initHttpClient, and the SVGA cache is installed before the floating-window and call
     * observers begin.
     */
    private fun initEssential(app: App) {
        AppUpgradeManager.init(app)
        // 初始化语言、资源等应用功能模块
        app.initAppFeatures()
        SplashAdConfig.getInstance().bindRepository(
            RemoteConfigRepository.getInstance()
        )

        // 智能刷新
        app.initSmartRefresh()

        // SpManager
        SpManager.init(app, "vocoo_prefs")
        // 网络请求
        app.initHttpClient()

        // 读取 Install Referrer
        InstallReferrerInviteManager.requestInstallReferrer(app)

        // 初始化 Google Play Billing
        BillingManager.startConnection(app)

        app.initSchemeRouter()
        app.initSvga()
        // 悬浮窗管理器
        RoomFloatingWindowManager.getInstance().init(app)
        // 通话悬浮小窗管理器观察通话状态
        VoiceCallFloatWindow.getInstance().observeCallState()


        // 通话页面导航观察通话状态
        VoiceCallNavigator.getInstance().startObserving()
    }

    /**
     * fetchColdBootConfig first starts Zego from any cached app id and then asks the server for
     * fresh configuration. NIM is initialised without waiting for that response.
     */
    private fun initSdk(app: App) {
        //获取服务器配置
        app.fetchColdBootConfig()
        // Nim 初始化
        app.initNim()

        // 呼叫信令repository观察
        VoiceCallManager.getInstance().startObserving()
    }

    /**
     * Applies the language stored in AppSettings and builds AppManager's ViewModels. Bugly is
     * started last in this stage.
     */
    private fun initResource(app: App) {
        // 图片加载器初始化
        app.initImageLoader()

        // 语言设置初始化
        LocaleManager.getInstance().applyLanguage(AppSettings.LanguageStore.getLanguage(app))

        // ViewModel 初始化
        AppManager.getInstance().initViewModel(app)

        // bugly
        app.initBugly()
    }

    /**
     * Only configures the download manager. The game and gift preloads that use it start in
     * startDeferredPreloads.
     */
    private fun initOptional(app: App) {
        // 下载管理器初始化
        app.initDownloadManager()
    }

    @Synchronized
    fun startDeferredPreloads(reason: String) {
        if (deferredPreloadStarted) {
          LogHelper.verbose("AppStartup", "skip deferred resource preloads, already started: $reason")
          return
        }
        deferredPreloadStarted = true
        LogHelper.verbose("AppStartup", "start deferred resource preloads: $reason")
        initDownloadManager()
        preloadGameResources()
        preloadGiftResources()
    }

    /**
     * 预下载游戏
     */
    private fun preloadGameResources() {
        GameDownloadManager.getInstance(this).startDownloadAll(10000L)
    }

    /**
     * 预下载礼物资源
     */
    private fun preloadGiftResources() {
        GiftPreloadManager.getInstance(this).startPreload(8000L)
    }

    private fun initNim() {
        // 初始化
        NimManager.getInstance().initialize(this)


    }

    /**
     * Disposes startup subscriptions first, then releases the SDK and manager singletons. Clearing
     * the ViewModelStore last calls onCleared on every ViewModel it holds.
     */
    override fun onTerminate() {
        super.onTerminate()
        startupManager?.release()
        // 应用退出时释放各 SDK 资源
        NimManager.getInstance().release()
        ChatroomRepository.getInstance().releaseSdkResources()
        // 清理通话管理器资源
        VoiceCallManager.getInstance().reset()
        // 清理ZEGO语音管理器资源
        ZegoVoiceManager.getInstance().destroy()
        // 清理游戏下载管理器资源
        GameDownloadManager.getInstance(this).release()
        // 清理悬浮窗资源
        RoomFloatingWindowManager.getInstance().release()
        // 清理Activity引用
        AppManager.getInstance().clearContext()
        viewModelStore.clear()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only TRIM_MEMORY_COMPLETE resets the call manager. Other levels are handled by super
        // alone.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            // 进程即将被杀，强制清理通话资源
            VoiceCallManager.getInstance().reset()
        }
    }

    private fun fetchColdBootConfig() {
        // A cached app id above 0 starts Zego right away, before the network call. With 0 or
        // below, Zego waits until a response saves a positive id.
        val appId = AppColdBootConfigManager.getInstance().getZegoAppId()
        if (appId > 0) ZegoVoiceManager.getInstance().init(this, appId)
        LogHelper.verbose("ZegoTag", "ZegoAppId:${appId}-->")
        // The request runs on the io scheduler and delivers on the main thread. Its disposable
        // goes to startupManager, so release() can cancel it. On error the failure is only logged
        // and the cached configuration stays in place.
        BasicRepository().getColdBootConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    LogHelper.debug("AppConfig", "getServerConfig success")
                    // A null response or data saves nothing, but Zego is still initialised below
                    // from whatever id is cached.
                    response?.data?.let { config ->
                        AppColdBootConfigManager.getInstance().saveConfig(config)
                    }
                    // 初始化 Zego 语音
                    val zegoAppId = AppColdBootConfigManager.getInstance().getZegoAppId()
                    if (zegoAppId > 0) ZegoVoiceManager.getInstance().init(this, zegoAppId)
                },
                { error ->
                    LogHelper.info("AppConfig", "getServerConfig error: ${error.message}")
                },
            )
            .let { disposable -> startupManager?.addDisposable(disposable) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Picture selector and camera activities get PictureActivityHelper.setup before being
        // pushed. Every activity is added to the AppManager stack.
        if (activity is PictureCameraActivity || activity is PictureSelectorSupporterActivity || activity is PictureSelectorTransparentActivity) {
            PictureActivityHelper.setup(activity)
        }
        AppManager.getInstance().pushActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        AppManager.getInstance().removeActivity(activity)
        // Compares by identity, so destroying an older activity does not clear the reference to a
        // newer one.
        if (currentActivity === activity) {
            currentActivity = null
        }
        VoiceCallFloatWindow.getInstance().onActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // Pausing clears the session flag and resuming sets it again. The flag is therefore set
        // only while some activity is resumed, and it drops briefly during each switch between
        // activities.
        AppLifecycleObserver.resetSessionFlag()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityResumed(activity: Activity) {
        AppLifecycleObserver.markSessionFlag()
        // 记录当前Activity
        if (activity is BaseActivity) {
            // Non-BaseActivity screens, such as the picture selector, leave the previous
            // currentActivity in place.
            currentActivity = activity
        }

        // 检查是否有待加入的房间
        val fragmentActivity = activity as? FragmentActivity
        if (fragmentActivity != null) {
            // Runs on every resume of a FragmentActivity, so a pending room join is delivered to
            // the first such screen that comes to the foreground.
            RoomManager.getInstance().dispatchPendingRoomJoin(fragmentActivity)
        }

        // 房间最小化时返回非聊天室页面，停止 RTC
        if (CurrentRoomCache.getInstance().isMinimized && activity !is ChatRoomActivity) {
            // Checked on every resume, so any non-chat-room screen resumed while the room is
            // minimized clears the RTC session again.
            RoomManager.getInstance().clearRtcSession()
        }

        // 通知悬浮小窗：Activity前台
        VoiceCallFloatWindow.getInstance().onActivityResumed(activity)

        // 通知通话管理器：Activity前台
        VoiceCallManager.getInstance().onActivityResumed(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}


}
