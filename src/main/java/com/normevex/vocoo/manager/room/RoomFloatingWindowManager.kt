/*
 * Singleton that builds one app-wide draggable room window with the FloatingX library: it inflates
 * ViewRoomFloatingBinding, wires the close button to leave the current room, and wires a click on
 * the window to rejoin it. init must run first, with a context that is a ViewModelStoreOwner.
 * Until init succeeds, the icon, show, hide and close-button methods log a warning and do nothing.
 * The icon URL or resource id and the close-button flag are kept in fields, so install can reapply
 * them through updateIconView, including values set before init. ensureInstalled rebuilds the
 * window when FloatingX has lost it, or when the locale or layout direction differs from what
 * recordConfig saved. release uninstalls everything and resets all state, so init can run again.
 */
package com.normevex.vocoo.manager.room

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewRoomFloatingBinding
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.SplashActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.user.SelectCountryCodeActivity
import com.normevex.vocoo.ui.user.login.UserCheckCodeActivity
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.ui.user.login.UserLoginInfoCompleteActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.petterp.floatingx.assist.FxGravity
import common.utils.LogHelper
import com.petterp.floatingx.FloatingX
import com.petterp.floatingx.assist.helper.FxAppHelper

/**
 * 房间悬浮窗管理类
 */
class RoomFloatingWindowManager private constructor() {

    /**
     * Replaced on every install, so posted callbacks read this field again instead of keeping an
     * older binding.
     */
    private var binding: ViewRoomFloatingBinding? = null
    private var viewModel: ChatRoomViewModel? = null
    private var context: Context? = null
    /**
     * Locale tags and layout direction saved by recordConfig at the last install. needsReinstall
     * compares the current configuration against them.
     */
    private var cachedLocaleTag: String? = null
    private var cachedLayoutDirection: Int? = null
    /**
     * The update methods clear the other icon field, so at most one of imageUrl and iconResId is
     * set at a time.
     */
    private var imageUrl: String? = null
    @DrawableRes
    private var iconResId: Int? = null
    private var closeButtonHidden: Boolean = false

    /**
     * Volatile so the unlocked fast-path checks in init and ensureInstalled see writes made inside
     * the synchronized blocks.
     */
    @Volatile
    private var installed: Boolean = false

    /**
     * 初始化悬浮窗组件
     * @param context 上下文
     */
    fun init(context: Context) {
        if (installed) return

        synchronized(this) {
            // Checked again under the lock, because another thread may have finished init while
            // this one waited.
            if (installed) return
            this.context = context.applicationContext
            // The cast throws ClassCastException if the context is not a ViewModelStoreOwner, such
            // as the Application. The view model is scoped to that owner.
            viewModel = ViewModelProvider(
                context as ViewModelStoreOwner,
                ViewModelFactory.getInstance(context.applicationContext as Application)
            )[ChatRoomViewModel::class.java]
            // A failed install leaves installed false, so a later init call tries again.
            installed = install()
            if (!installed) {
                LogHelper.debug(TAG, "init floating window failed, FloatingX is not installed.")
            }
        }
    }


    /**
     * 更新悬浮窗图标
     * @param imageUrl 图片URL
     */
    fun updateIconUrl(imageUrl: String) {
        // Stored before the install check, so a later install shows this URL through
        // updateIconView.
        this.imageUrl = imageUrl
        this.iconResId = null
        if (!ensureInstalled()) {
            LogHelper.warn(TAG, "updateIcon(imageUrl) called before init.")
            return
        }
        // The binding only decides whether to post. The posted block reads binding again, because
        // an install or release may replace it before the block runs.
        binding?.floatingIcon?.let { _ ->
            Handler(Looper.getMainLooper()).post {
                val current = binding ?: return@post
                // The SVGA animation is started only for URL icons, mirroring updateIconView.
                current.svgaImage.let { svg->
                    if (!svg.isAnimating){
                        svg.startAnimation()
                    }
                }
                ImageHelper.loadWithPlaceholder(
                    current.floatingIcon,
                    imageUrl,
                    AppResources.DrawableRes.placeholder,
                    true)
            }
        }
    }


    fun updateIconResId(@DrawableRes resId: Int) {
        this.iconResId = resId
        this.imageUrl = null
        if (!ensureInstalled()) {
            LogHelper.warn(TAG, "updateIcon(resId) called before init.")
            return
        }
        binding?.floatingIcon?.let { imageView ->
            Handler(Looper.getMainLooper()).post {
                // Runs on the main looper, so callers on any thread can set the icon.
                binding?.floatingIcon?.setImageResource(resId)
            }
        }
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatingWindow() {
        if (!ensureInstalled()) {
            LogHelper.warn(TAG, "showFloatingWindow called before init.")
            return
        }
        FloatingX.control().show()
    }

    /**
     * 隐藏悬浮窗
     */
    fun hideFloatingWindow() {
        // Checks the flag directly instead of calling ensureInstalled, so hiding never triggers a
        // reinstall.
        if (!installed) {
            LogHelper.warn(TAG, "hideFloatingWindow called before init.")
            return
        }
        FloatingX.control().hide()
    }

    /**
     * Reinstalls the window if FloatingX lost it or the language changed, then redraws the icon.
     */
    fun refresh() {
        if (ensureInstalled()) updateIconView()
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled) showFloatingWindow() else hideFloatingWindow()
    }

    /**
     * 清空消息列表
     */
    fun clearMessages() {
        viewModel?.clearMessageList()
    }

    /**
     * 检查计分板是否展示且用户在麦上
     * 根据VM中的值获取
     */
    fun isScoreBoardVisibleAndOnMic(): Boolean {
        // Returns false while there is no view model, that is, before init or after release.
        return viewModel?.isScoreBoardVisibleAndOnMic() ?: false
    }
    /**
     * 设置关闭按钮显隐
     */
    fun setCloseButtonHidden(hidden: Boolean) {
        // Stored before the install check, so updateIconView applies it on the next install.
        closeButtonHidden = hidden
        if (!ensureInstalled()) {
            LogHelper.warn(TAG, "showFloatingWindow called before init.")
            return
        }
        binding?.btnFloatingClose?.let {
            Handler(Looper.getMainLooper()).post {
                binding?.btnFloatingClose?.visibility = if (hidden) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    private fun install(): Boolean {
        // context is set by init before the first install. ensureInstalled only reaches here while
        // installed is true, so context is non-null then.
        binding = ViewRoomFloatingBinding.inflate(LayoutInflater.from(context!!))
        binding?.btnFloatingClose?.setOnClickListener {
            EventTracker.trackClick("btn_leave_room", "退出房间")
            // When the score board is shown and the user is on the mic, leaving waits for a
            // confirmation dialog. Otherwise room data is cleared and the room is exited at once.
            if (viewModel?.isScoreBoardVisibleAndOnMic() == true) {
                // 计分板展示且在麦上时需先确认
                AppManager.getInstance().showConfirmDialog { result ->
                    if (result == true) {
                        viewModel?.clearRoomData()
                        RoomManager.getInstance().exitCurrentRoom()
                    }
                }
            } else {
                viewModel?.clearRoomData()
                RoomManager.getInstance().exitCurrentRoom()
            }
        }


        // helper stays null when binding or context is missing. That makes install return false.
        val helper = binding?.root?.let { root ->
            context?.let { content ->
                val layoutDirection = content.resources.configuration.layoutDirection
                // Right-to-left layouts start the window at the left edge and all others at the
                // right, so it sits on the trailing side.
                val initorgenta = if (layoutDirection ==
                    View.LAYOUT_DIRECTION_RTL) {
                    FxGravity.LEFT_OR_CENTER
                } else {
                    FxGravity.RIGHT_OR_CENTER
                }
                val dimespace10x=ResourceText.getDimensionPixelSize(AppResources.Dimen.space10x)
                val dimespace50=ResourceText.getDimensionPixelSize(AppResources.Dimen.space50)
                // The window is installed in every activity except the blacklisted ones, which
                // include ChatRoomActivity itself. Clicking the window calls keepJoinRoom.
                FxAppHelper.builder()
                    .setLayoutView(root)
                    .setEnableEdgeAdsorption(true)
                    .setEdgeOffset(10f)
                    .setGravity(initorgenta)
                    .setEnableAnimation(true)
                    .setTopBorderMargin(dimespace10x)
                    .setBottomBorderMargin(dimespace50)
                    .setOnClickListener { RoomManager.getInstance().keepJoinRoom(content) }
                    .setEnableAllInstall(true)
                    .addInstallBlackClass(SplashActivity::class.java.name)
                    .addInstallBlackClass(UserLoginHomePageActivity::class.java.name)
                    .addInstallBlackClass(UserLoginInfoCompleteActivity::class.java.name)
                    .addInstallBlackClass(SelectCountryCodeActivity::class.java.name)
                    .addInstallBlackClass(UserCheckCodeActivity::class.java.name)
                    .addInstallBlackClass(ChatRoomActivity::class.java.name)
                    .setContext(content)
                    .build()
            }
        }
        if (helper == null) {
            LogHelper.debug(TAG, "FloatingX helper is null, skip install.")
            return false
        }
        FloatingX.install(helper)
        // The configuration is recorded only after a successful install, so later checks compare
        // against the configuration this layout was built with.
        recordConfig()
        // Reapplies the stored icon and close-button state to the newly inflated binding.
        updateIconView()
        return true
    }

    /**
     * 已初始化时校验悬浮窗状态，FloatingX 丢失或语言/布局方向变化时重新安装
     */
    private fun ensureInstalled(): Boolean {
        // Fast path without locking. Before init, or after release, this never reinstalls.
        if (!installed) return false
        if (FloatingX.isInstalled() && !needsReinstall()) return true

        synchronized(this) {
            if (!installed) return false
            // Checked again under the lock, since another thread may already have reinstalled.
            if (FloatingX.isInstalled() && !needsReinstall()) return true

            LogHelper.info(TAG, "reinstall floating window after config changed or FloatingX missing.")
            // If install fails, installed becomes false, so every later call returns false until
            // init runs again.
            installed = install()
            return installed
        }
    }

    /**
     * 语言或布局方向与安装时记录的不一致时返回 true
     */
    private fun needsReinstall(): Boolean {
        // With no context there is nothing to compare, so no reinstall is requested.
        val content = context ?: return false
        val cachedTag = cachedLocaleTag
        val cachedDir = cachedLayoutDirection
        val currentTag = getLocaleTag(content)
        val currentDir = content.resources.configuration.layoutDirection
        // For example, cached tags "en-US" with current tags "ar" give true, and the rebuilt
        // window picks the gravity for the new direction.
        return cachedTag != currentTag || cachedDir != currentDir
    }

    private fun recordConfig() {
        val content = context ?: return
        cachedLocaleTag = getLocaleTag(content)
        cachedLayoutDirection = content.resources.configuration.layoutDirection
    }

    private fun updateIconView() {
        val currentBinding = binding ?: return
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        currentBinding.btnFloatingClose.visibility = if (closeButtonHidden) View.INVISIBLE else View.VISIBLE
        val url = imageUrl
        val resId = iconResId
        // A non-empty URL takes precedence. An empty URL falls through to the resource id, and if
        // neither is set the icon is left unchanged.
        if (!url.isNullOrEmpty()) {
            if (!currentBinding.svgaImage.isAnimating){
                currentBinding.svgaImage.startAnimation()
            }
            ImageHelper.loadWithPlaceholder(
                currentBinding.floatingIcon,
                url,
                AppResources.DrawableRes.placeholder,
                true
            )
        } else if (resId != null) {
            currentBinding.floatingIcon.setImageResource(resId)
        }
    }

    private fun getLocaleTag(context: Context): String {
        // Covers the whole locale list, so reordering or adding a secondary locale also counts as
        // a change in needsReinstall.
        return context.resources.configuration.locales.toLanguageTags()
    }

    fun release() {
        // Resets every field to its initial value. Clearing installed makes a later init do a full
        // install again.
        FloatingX.uninstallAll()
        binding = null
        context = null
        viewModel = null
        cachedLocaleTag = null
        cachedLayoutDirection = null
        imageUrl = null
        iconResId = null
        closeButtonHidden = false
        installed = false
    }

    companion object {
        private const val TAG = "RoomFloatingWindowManager"

        /**
         * The instance holds only the application context, which init takes from the caller's
         * context.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RoomFloatingWindowManager? = null

        fun getInstance(): RoomFloatingWindowManager {
            // Double-checked locking, so at most one manager is ever created across threads.
            return instance ?: synchronized(this) {
                instance ?: RoomFloatingWindowManager().also { instance = it }
            }
        }
    }
}
