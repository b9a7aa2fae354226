/*
 * The entry point for incoming links. It picks a link from the intent and lets WhatsAppLinkHandler
 * check and parse it. It then either routes the link, caches it for the home screen, or passes it
 * on to MainActivity, and it always finishes itself afterwards. Routing goes through
 * SchemeRoute.parse and RouteRegistry.navigate, and a successful navigation is recorded back in
 * WhatsAppLinkHandler. getResources applies AutoSize density conversion at most once, and only
 * when the cold-boot config reports adaptation as disabled.
 */
package com.normevex.vocoo.scheme

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import common.utils.LogHelper
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 统一调度器 Activity。
 * 链接取自 intent.data 或 extra "jump_to"，经 WhatsAppLinkHandler 解析后交给 RouteRegistry 分发。
 */
class SchemeDispatcherActivity : AppCompatActivity() {
    /**
     * Set once the conversion has run or been judged unneeded, so later getResources calls skip
     * the work.
     */
    private var sizeApplied = false

    override fun getResources(): Resources {
        val resources = super.getResources()
        // 仅在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) return resources
        if (sizeApplied) return resources
        if (!AppColdBootConfigManager.getInstance().isAutoSizeAdaptDisabled()) {
            sizeApplied = true
            return resources
        }
        try {
            val autoSizeConfig = AutoSizeConfig.getInstance()
            if (autoSizeConfig.application == null) return resources

            val orientation = resources.configuration.orientation
            val screenWidth = autoSizeConfig.screenWidth
            val screenHeight = autoSizeConfig.screenHeight
            // Swaps the stored screen size to match the current orientation. For example, a
            // recorded 2400×1080 in portrait becomes 1080×2400.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth > screenHeight) {
                    autoSizeConfig.screenWidth = screenHeight
                    autoSizeConfig.screenHeight = screenWidth
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (screenWidth < screenHeight) {
                    autoSizeConfig.screenWidth = screenHeight
                    autoSizeConfig.screenHeight = screenWidth
                }
            }
            // 375 is the design size. It is measured against width, except in landscape, where
            // height is used.
            AutoSizeCompat.autoConvertDensity(resources, 375f, orientation != Configuration.ORIENTATION_LANDSCAPE)
            sizeApplied = true
        } catch (throwable: Throwable) {
            // 适配失败时忽略异常，保证入口链路继续执行
        }
        return resources
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 链接优先取 intent.data，否则取 extra "jump_to"
        val dataUri = intent?.data
        val jumpTo: String? = intent?.getStringExtra(EXTRA_JUMP_TO)

        // 计算最终统一的解析入口 URI
        val rawLink = dataUri?.toString() ?: jumpTo?.takeIf { it.isNotBlank() }

        // source 区分链接来源
        val source = if (dataUri != null) "intentData" else "extra"

        val accepted = WhatsAppLinkHandler.isAcceptedSourceLink(rawLink, source)

        // 交由 WhatsAppLinkHandler 解析链接
        handleIncomingLink(WhatsAppLinkHandler.parseLink(rawLink, source), accepted)
        // Finishes right after handling, whichever branch ran, so this activity never stays on
        // screen.
        finish()
    }

    private fun handleIncomingLink(uri: Uri?, acceptedSource: Boolean) {
        LogHelper.log("WhatsAppLinkTag", "SchemeDispatcherActivity处理链接：uri=${uri}")
        // When hasAbnormalStatus returns false, the link is dropped and only the login home page
        // opens.
        if (!UserSessionManager.getInstance().hasAbnormalStatus()) {
            LogHelper.log("WhatsAppLinkTag", "WhatsApp链接无法进房：未登录，uri=${uri}")
            UserLoginHomePageActivity.start(this)
            return
        }

        if (uri != null && WhatsAppLinkHandler.isRoomUri(uri)) {
            // A room link from an accepted source that is not already a pending home replay is
            // cached, and MainActivity is brought up instead of routing now. All other room links
            // are routed directly.
            if (acceptedSource && !WhatsAppLinkHandler.isPendingHomeReplay(uri)) {
                WhatsAppLinkHandler.cachePendingLink(uri)
                if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                    LogHelper.log("WhatsAppLinkTag", "首页已存在，WhatsApp房间链接已缓存等待IM就绪：scheme=$uri")
                    val targetIntent = Intent(this, MainActivity::class.java)
                    startActivity(targetIntent)
                    return
                }
                MainActivity.start(this, "normal_start")
                return
            }
            dispatchUri(uri)
            return
        }

        if (com.blankj.utilcode.util.ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            if (uri != null) {
                dispatchUri(uri)
            }
            return
        }
        // When MainActivity is not in the stack, a non-room link reaches it as a KEY_LINK event
        // posted before it starts.
        uri?.let { EventBus.post("KEY_LINK", it.toString(), lifecycleScope) }
        MainActivity.start(this, "normal_start")
    }

    private fun dispatchUri(uri: Uri) {
        LogHelper.log("WhatsAppLinkTag", "开始分发链接路由：scheme=$uri")
        val route = SchemeRoute.parse(uri)

        // Only a true result from navigate marks the link as handled; a false result just logs.
        if (RouteRegistry.navigate(this, route)) {
            WhatsAppLinkHandler.recordHandledRoomLink(uri, "scheme_dispatch")
            return
        }

        LogHelper.log("WhatsAppLinkTag", "WhatsApp链接无法进房：路由未处理，uri=$uri")
    }

    companion object {
        const val EXTRA_JUMP_TO = "jump_to"
        const val EXTRA_AVATAR = "avatar"
    }

}
