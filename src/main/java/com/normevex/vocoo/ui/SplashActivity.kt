/*
 * Runs the launch screen: it keeps the system splash up, may show a splash banner image with a
 * three-second skip countdown, then sends the user to the main, login or profile-completion
 * screen. onCreate chooses between showing the banner and going straight on. showBanner loads the
 * image within two seconds, tracks its exposure and counts down, and clicks on the image or the
 * skip button cancel that coroutine. Every exit passes through goHome, which the navigatedHome
 * flag lets run only once before the activity finishes. getResources adjusts screen density for
 * AutoSize when the cold-boot config disables its normal adaptation.
 */
package com.normevex.vocoo.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import base.loader.ImageLoader
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivitySplashBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.fixAutoSizeOrientation
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageWithCallback
import com.normevex.vocoo.ktx.setOnDebouncedClick
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginInfoCompleteActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.banner.BannerViewModel
import common.utils.AppUtils
import common.utils.LogHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: VActivitySplashBinding
    private val tag = "SplashActivity"
    /**
     * Set by the first goHome call. Later calls from the countdown, a click or a failed load
     * return early, so only one next screen is started.
     */
    private var navigatedHome = false
    /**
     * Set once the density work in getResources is done or not needed, so the check stops after
     * that.
     */
    private var resourcesAdjusted = false

    // 定时任务
    private var countDownTimer: CountDownTimer? = null

    private val bannerViewModel by viewModels<BannerViewModel> { ViewModelFactory.getInstance(application) }
    /**
     * The coroutine that loads the banner and runs the countdown. Clicks cancel it so it cannot
     * also navigate.
     */
    private var timeoutJob: Job? = null
    /**
     * The system splash stays on screen while this is true. showBanner clears it only when the
     * banner image loads.
     */
    private var keepOnScreen = true

    // 负责点击广告图，跳转运营位或者首页
    private fun onBannerClick(banner: BannerData) {
        // Stops the countdown before routing so the timer cannot navigate on its own.
        timeoutJob?.cancel()
        banner.redirect_url?.let { redirectUrl ->
            val target = EventTracker.parseActivityEntryTarget(redirectUrl)
            EventTracker.trackActivityEntryClick(
                activityId = banner.id?.toString(),
                activityName = banner.remark_name,
                jumpType = "banner",
                position = "splash_banner",
                rank = 1,
                targetType = target?.type,
                targetId = target?.id
            )
            // If the router does not handle the URL, or the banner has no redirect_url, the user
            // goes home instead.
            val handled = SchemeRouter.route(this, redirectUrl)
            if (!handled) goHome()
        } ?: goHome()
    }

    private fun onSkipClick() {
        timeoutJob?.cancel()
        goHome()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("WrongConstant")
    private fun overrideSplashTransition() {
        // API 34 and up need separate zero-animation overrides for opening and closing. Older
        // versions use the single pending-transition call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    // 显示有图片的情况
    private fun showBanner(banner: BannerData) {
        binding.topLayout.applyStatusBarPadding()
        binding.splashImage.setOnDebouncedClick { onBannerClick(banner) }
        binding.skipButton.setOnDebouncedClick { onSkipClick() }
        // Cancels any earlier job so two countdowns never run at once.
        timeoutJob?.cancel()
        timeoutJob = lifecycleScope.launch {
            // A timeout, or a cancellation caused by a click, lands in the catch as false. goHome
            // then returns early if a click already navigated.
            val loadSuccess = try {
                loadImageWithTimeout(banner.image_url ?: "")
            } catch (e: Exception) {
                LogHelper.verbose(tag, "loadImageWithTimeout exception, ${e.message}")
                false
            }
            LogHelper.verbose(tag, "loadImageWithTimeout result:$loadSuccess")
            keepOnScreen = !loadSuccess
            if (loadSuccess == false) {
                // 图片加载失败直接进首页
                goHome()
                return@launch
            }
            EventTracker.trackActivityEntryExposure(
                activityId = banner.id?.toString(),
                activityName = banner.remark_name,
                jumpType = "banner",
                position = "splash_banner",
                rank = 1
            )

            // Shows 3, 2 and 1 for one second each, so goHome runs about three seconds after the
            // image appears.
            var remainingSeconds = 3
            while (remainingSeconds > 0) {
                binding.skipButton.text = String.format(
                    AppResources.StringIds.splash_skip_countdown.getFormattedString(),
                    remainingSeconds
                )
                delay(1000L)
                remainingSeconds--
            }

            goHome()
        }
    }

    suspend fun loadImageWithTimeout(url: String): Boolean {
        // withTimeout throws after 2000 ms if neither callback has fired, and showBanner turns
        // that into a failed load.
        return withTimeout(2000L) {
            // Bridges the callback-based loader to the coroutine. Only the first complete call
            // sets the result, and later ones are ignored.
            val callSession = CompletableDeferred<Boolean>()
            binding.splashImage.loadImageWithCallback(url, callback = object : ImageLoader.ImageLoadCallback {
                override fun onLoadSuccess() {
                    LogHelper.verbose(tag, "image load success")
                    callSession.complete(true)

                }

                override fun onLoadFailed(exception: Exception?) {
                    LogHelper.verbose(tag, "image load failed")
                    callSession.complete(false)
                }
            })
            callSession.await()
        }
    }

    // 负责跳转首页
    fun goHome() {
        val goHomeStartAt = System.currentTimeMillis()
        if (navigatedHome) {
            LogHelper.verbose(tag, "goHome ignored, already navigated")
            return
        }
        navigatedHome = true
        LogHelper.verbose(tag, "goHome start")
        // Null basic info opens the login home. A status of 0 opens the info-completion screen,
        // and any other status opens the main screen.
        val userBasicInfo = UserSessionManager.getInstance().getUserBasicInfo()
        if (userBasicInfo != null) {
            // 如果是基础信息待完善用户，跳入基础信息待完善页面
            if (userBasicInfo.status == 0) {
                UserLoginInfoCompleteActivity.start(this)
            } else {
                MainActivity.start(this, "normal_start")
            }
        } else {
            UserLoginHomePageActivity.start(this)
        }
        // Removes the transition animation to the next screen, then finish takes the splash off
        // the back stack.
        overrideSplashTransition()
        finish()
        LogHelper.verbose(
            "MainActivityStartup",
            "Splash goHome finished, cost=${System.currentTimeMillis() - goHomeStartAt}ms"
        )
    }

    private fun isSplashEnabled(): Boolean {
        // onCreate shows a banner only when this returns true.
        return UserSessionManager.getInstance().hasAbnormalStatus()
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Only main-thread calls are adjusted. Other threads get the resources unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) return res
        if (resourcesAdjusted) return res
        // When AutoSize adaptation is not disabled, nothing changes here and the flag skips this
        // check from then on.
        if (!AppColdBootConfigManager.getInstance().isAutoSizeAdaptDisabled()) {
            resourcesAdjusted = true
            return res
        }
        try {
            val config = AutoSizeConfig.getInstance()
            if (config.application == null) return res
            val orientation = res.configuration.orientation
            val screenWidth = config.screenWidth
            val screenHeight = config.screenHeight
            // Makes the stored screen size match the current orientation. For example, portrait
            // with width 2400 and height 1080 becomes 1080 by 2400 before density is converted.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && screenWidth > screenHeight) {
                config.screenWidth = screenHeight
                config.screenHeight = screenWidth
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth < screenHeight) {
                config.screenWidth = screenHeight
                config.screenHeight = screenWidth
            }
            val isVertical = orientation != Configuration.ORIENTATION_LANDSCAPE
            // Passes true in portrait, so the 375 design size is applied to the width, and false
            // in landscape, so it is applied to the height.
            AutoSizeCompat.autoConvertDensity(res, 375.0f, isVertical)
            // Set only on success. If the config has no application or anything above throws, the
            // flag stays false and the next call tries again.
            resourcesAdjusted = true
        } catch (e: Throwable) {
        }
        return res
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash must be installed before super.onCreate. Its keep condition is polled, so
        // clearing keepOnScreen later releases it.
        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition { keepOnScreen }
        super.onCreate(savedInstanceState)
        fixAutoSizeOrientation()

        // 初始化应用
        AppUtils.init(this)

        // 初始化 ThinkingData SDK 用户属性
        ThinkingDataManager.setUserProperties()
        ThinkingDataManager.setSuperProperties()

        EventTracker.trackPageView("page_splash", "启动页/开屏")
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )
        // The layout is inflated only in the banner branch, so binding is initialised only there,
        // and the direct goHome paths never use it.
        if (isSplashEnabled() == true) {
            val bannerForSplash = bannerViewModel.getBannerForSplash()
            if (bannerForSplash == null) {
                LogHelper.verbose(tag, "bannerViewMode.getBannerForSplash() is null")
                goHome()
            } else {
                LogHelper.verbose(tag, "bannerViewMode.getBannerForSplash() is not null")
                binding = VActivitySplashBinding.inflate(layoutInflater)
                setContentView(binding.root)
                showBanner(bannerForSplash)
            }
        } else {
            goHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }
}
