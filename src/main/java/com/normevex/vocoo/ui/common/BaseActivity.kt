/*
 * Provides an abstract activity base that wraps the context with a locale, turns on transparent
 * edge-to-edge bars, sets a subclass-supplied view binding inside a shared page background, and
 * then runs the subclass init hooks in a fixed order. One loading dialog is tracked through three
 * things: the fragment tag "loading", the cached loadingDialog instance and the loadingShown flag.
 * showLoadingDialog, dismissLoading and the onCreate/onResume cleanup must keep these in step. The
 * paging helpers share the mutable cursor field: an empty cursor marks a first page, and each
 * handled page stores the next cursor. getResources applies a one-time density adaptation on the
 * main thread when the cold-boot config's isAutoSizeAdaptDisabled() returns true.
 */
package com.normevex.vocoo.ui.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.manager.LocaleManager
import com.normevex.vocoo.models.base.Cursor
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.ui.dialog.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

abstract class BaseActivity : FragmentActivity() {
    
    /**
     * Built from the runtime class's simple name, so each subclass logs under its own name.
     */
    protected val logTag = javaClass.simpleName + "-BaseActivity"
    
    // Activity has a hidden isResumed() of its own: a JVM name of its own avoids the clash
    @get:JvmName("isPageResumed")
    var isResumed: Boolean = false
    
    /**
     * Paging cursor shared by handleListPage and handleNetPageStatus. A null or empty value
     * selects onRefresh and any other value selects onLoadMore. Each handled page overwrites it
     * with the response's next cursor, or with null when the response has no Cursor, so the next
     * call refreshes again.
     */
    var cursor: String? = ""
    
    private var hostActivity: Activity? = null
    
    /**
     * Cleared in onDestroy, so Rx subscriptions that subclasses add here end with the activity.
     */
    @JvmField
    protected val disposables: CompositeDisposable = CompositeDisposable()
    
    private var loadingDialog: LoadingDialog? = null
    /**
     * Guards against repeated showLoadingDialog calls. It is set when a dialog is shown or
     * blocked, and reset by dismissLoading, by a failed show and by the stale-dialog cleanup.
     */
    private var loadingShown = false
    
    /**
     * Once true, getResources skips the whole adaptation path on every later call.
     */
    private var autoSizeApplied = false
    
    
    private fun initBindings() {
    }
    
    /**
     * initState runs before initBindings, and both run before any setupData hook.
     */
    private fun setupViews() {
        initState()
        initBindings()
    }
    
    /**
     * Hooks run in this order: preferences, listeners, extras, adapters, observers. A subclass
     * that needs intent extras inside initListeners will not have them yet.
     */
    private fun setupData() {
        initPreferences()
        initListeners()
        initExtras()
        initAdapters()
        initObservers()
    }
    
    private fun onBackClicked(activity: BaseActivity, it: View) {
        activity.finish()
    }
    
    
    private fun releaseResources() {
    }
    
    
    
    protected open fun onBeforeBinding() {
    
    }
    
    /**
     * Returning null skips setContentView, leaving the activity without a content view from this
     * base.
     */
    protected abstract fun createBinding(): ViewBinding?
    
    
    protected open fun initState() {
    
    }
    
    
    protected open fun initPreferences() {
    
    }
    
    protected open fun initListeners() {
    
    }
    
    protected open fun initAdapters() {
    }

    
    protected open fun initExtras() {
    }
    
    protected open fun initObservers() {
    }

    
    protected open fun initContent() {
    
    }
    
    
    /**
     * 设置页面标题（通用方法）
     * @param title 标题文本
     */
    fun setToolbarTitle(title: String) {
        val titleView = findViewById<TextView>(AppResources.ViewIds.tvTitle)
        titleView?.text = title
    }
    
    
    
    /**
     * The locale wrapper is applied before super so that every resource lookup through this
     * context uses the chosen locale.
     */
    override fun attachBaseContext(newBase: Context) {
        val wrapped = LocaleManager.getInstance().wrapContext(newBase)
        super.attachBaseContext(wrapped)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 移除残留的 LoadingDialog
        supportFragmentManager.findFragmentByTag("loading")?.let { stale ->
            LogHelper.verbose(logTag, "loading exist in onCreate, removing")
            // A "loading" dialog fragment restored after recreation is removed synchronously with
            // state loss allowed. Clearing the flag keeps the next showLoadingDialog from being
            // skipped.
            loadingShown = false
            supportFragmentManager.beginTransaction()
                .remove(stale)
                .commitNowAllowingStateLoss()
        }
        
        // Both bars get a transparent background with the dark style, so their icons are drawn
        // light.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT)
        )
        
        hostActivity = this
        
        // Runs before the binding exists and before any content view is set.
        onBeforeBinding()
        createBinding()?.let {
            // The binding's root is passed through PublicPageBackground.wrapWithBackground, and
            // the returned view becomes the content view.
            setContentView(PublicPageBackground.wrapWithBackground(this, it.root))
        }
        
        // Only layouts that contain an ivBack view get this handler, which finishes the activity.
        findViewById<ImageView>(AppResources.ViewIds.ivBack)?.setOnClickListener {
            onBackClicked(this, it)
        }
        
        // Runs after the content view is set and before setupViews and setupData.
        initContent()
        
        setupViews()
        setupData()
        
        lifecycleScope.launch {
            // Launched once; the collector is active only while the activity is at least STARTED.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Here `this` is the repeatOnLifecycle block's CoroutineScope, not the activity.
                // The toast shows only for non-empty text while this activity is the top one, so
                // stacked activities do not all show it.
                EventBus.observe<String>("KEY_CHATROOM_TOAST", this) { text ->
                    if (text.isNotEmpty() && AppManager.getInstance().isTopActivity(this@BaseActivity)) {
                        ToastUtils.showToastMessage(text)
                    }
                }
            }
        }
    }

    
    override fun onDestroy() {
        super.onDestroy()
        
        // Resources are released and the dialog dismissed before the activity is removed from
        // AppManager and the subscriptions are cleared.
        releaseResources()
        
        dismissLoading()
        loadingDialog = null
        
        AppManager.getInstance().removeActivity(this)
        disposables.clear()
    }
    
    override fun onResume() {
        super.onResume()
        
        // 移除残留的 LoadingDialog
        supportFragmentManager.findFragmentByTag("loading")?.let { stale ->
            if (isResumed) {
                LogHelper.verbose(logTag, "onResume loading exist, removing")
                loadingShown = false
                supportFragmentManager.beginTransaction()
                    .remove(stale)
                    .commitNowAllowingStateLoss()
            }
        }
        
        isResumed = true
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
    
    @SuppressLint("RepeatOnLifecycleWrongUsage")
    override fun onStart() {
        super.onStart()
    }
    
    /**
     * Shows a [LoadingDialog] with customizable cancelability.
     *
     * - When [isLoadingShowBlocked] returns `true`, the dialog is not shown
     *   and [loadingShown] is marked as `true`.
     *
     * - Otherwise the dialog is shown synchronously via `showNow`.
     */
    fun showLoadingDialog(cancelable: Boolean = true) {
        // showNow throws after the state is saved, so the method returns early then, while
        // finishing, or when loading is already marked shown.
        if (isFinishing || supportFragmentManager.isStateSaved || loadingShown) {
            return
        }
        
        try {
            // A blocked show still sets the flag, so later calls return early until dismissLoading
            // clears it.
            if (isLoadingShowBlocked(cancelable)) {
                loadingShown = true
                return
            }
            
            val existing = supportFragmentManager.findFragmentByTag("loading")
            if (existing != null) {
                val dialog = existing as? LoadingDialog
                dialog?.setCancelableState(cancelable)
                // A tagged dialog that is still added is kept with its new cancelable state and
                // counted as shown. A detached one is removed synchronously so that showNow can
                // reuse the tag.
                if (existing.isAdded) {
                    loadingShown = true
                    return
                }
                supportFragmentManager.beginTransaction()
                    .remove(existing)
                    .commitNowAllowingStateLoss()
            }
            
            // The `!= false` test is true when the cache is null or already added. For example, a
            // cached dialog with isAdded false is reused with the new cancelable state, while an
            // added one is replaced by a fresh instance.
            if (loadingDialog == null || loadingDialog?.isAdded != false) {
                loadingDialog = LoadingDialog.newInstance(cancelable)
            } else {
                loadingDialog!!.setCancelableState(cancelable)
            }
            
            // The flag is set before showNow. If the show fails, the catch block resets both the
            // flag and the cache so that a later call can retry.
            loadingShown = true
            loadingDialog?.showNow(supportFragmentManager, "loading")
        } catch (e: Exception) {
            e.printStackTrace()
            loadingShown = false
            loadingDialog = null
        }
    }
    
    /**
     * Shows a cancelable [LoadingDialog].
     */
    fun showLoading() {
        showLoadingDialog()
    }
    
    /**
     * Hook called by [showLoadingDialog] before looking up or creating a [LoadingDialog].
     * If this returns `true`, no dialog is shown and loading is marked as shown.
     */
    protected open fun isLoadingShowBlocked(cancelable: Boolean): Boolean = false
    
    /**
     * Hook called at the start of [dismissLoading].
     */
    protected open fun isLoadingDismissBlocked(): Boolean = false
    
    fun dismissLoading() {
        // The flag is cleared before the blocked check, so even a blocked dismiss lets the next
        // showLoadingDialog run.
        loadingShown = false
        if (isLoadingDismissBlocked()) return
        
        try {
            // Both the tagged fragment and a different cached instance are dismissed. This covers
            // a dialog restored by the FragmentManager as well as one created here.
            val tagFragment = supportFragmentManager.findFragmentByTag("loading") as? LoadingDialog
            
            if (tagFragment != null && tagFragment.isAdded) {
                tagFragment.dismissAllowingStateLoss()
            }
            
            if (loadingDialog != null && loadingDialog != tagFragment) {
                if (loadingDialog?.isAdded == true) {
                    loadingDialog?.dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // Dropping the cache makes the next show create a new instance.
        loadingDialog = null
    }
    
    fun <T> handleListPage(
        dataList: List<T>?,
        cursor: Cursor?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (List<T>?) -> Unit,
        onLoadMore: (List<T>?) -> Unit
    ) {
        // The choice between refresh and load-more uses the cursor stored from the previous page,
        // before it is overwritten below. For example: cursor "" calls onRefresh; a response with
        // has_more true and cursor "abc" resets no-more and stores "abc"; the next call then goes
        // to onLoadMore. A null Cursor takes the no-more branch and stores null.
        if (this.cursor.isNullOrEmpty()) {
            onRefresh(dataList)
        } else {
            onLoadMore(dataList)
        }
        if (cursor?.has_more == true) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            refreshLayout?.setNoMoreData(false)
        } else {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefreshWithNoMoreData()
        }
        this.cursor = cursor?.cursor
    }

    fun <N, T> handleNetListPage(
        status: NetStatus<N>,
        dataList: List<T>?,
        cursor: Cursor?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (List<T>?) -> Unit,
        onLoadMore: (List<T>?) -> Unit
    ) {
        // On SUCCESS the separately passed list and cursor go to handleListPage. On ERROR only the
        // indicators stop, after 300 ms. Other statuses change nothing.
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                status.data
                handleListPage(
                    dataList,
                    cursor,
                    refreshLayout,
                    onRefresh,
                    onLoadMore
                )
            }

            NetStatus.Status.ERROR -> {
                status.message
                refreshLayout?.finishRefresh(300)
                refreshLayout?.finishLoadMore(300)

            }

            else -> {

            }
        }
    }

    fun <T> handleNetPageStatus(
        status: NetStatus<T>?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (T) -> Unit,
        onLoadMore: (T) -> Unit
    ) {
        // Only PageResponse data is handled. Any other successful data calls no callback and
        // leaves the indicators running. Unlike handleListPage, the indicators finish before the
        // callback, and the callback receives the whole response rather than a list.
        when (status?.status) {
            NetStatus.Status.SUCCESS -> {
                val data = status.data
                
                // 仅处理分页响应
                if (data is PageResponse<*>) {
                    val cursor: Cursor? = data.cursor
                    
                    if (cursor?.has_more == true) {
                        refreshLayout?.finishRefresh()
                        refreshLayout?.finishLoadMore()
                        refreshLayout?.setNoMoreData(false)
                    } else {
                        refreshLayout?.finishRefresh(true)
                        refreshLayout?.finishLoadMore(true)
                        refreshLayout?.finishRefreshWithNoMoreData()
                    }
                    
                    status.data?.let {
                        if (this.cursor.isNullOrEmpty()) {
                            onRefresh(it)
                        } else {
                            onLoadMore(it)
                        }
                    }
                    this.cursor = cursor?.cursor
                }
            }
            
            // On error, the indicators stop immediately and the message is shown as a toast.
            NetStatus.Status.ERROR -> {
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                showToast(status.message)
            }
            
            else -> {
            }
        }
    }
    
    
    protected fun showToastRes(resId: Int) {
        // Nothing is shown while the activity is finishing.
        if (isFinishing) {
            return
        }
        ToastUtils.showToastResId(resId)
    }
    
    protected fun showToast(text: String?) {
        // Empty or null text, or a finishing activity, shows nothing.
        if (!TextUtils.isEmpty(text) && !isFinishing) {
            text?.let { ToastUtils.showToastMessage(it) }
        }
    }
    
    protected fun showMessageToast(text: String?) {
        // Same checks as showToast: empty or null text, or a finishing activity, shows nothing.
        if (!TextUtils.isEmpty(text) && !isFinishing) {
            text?.let { ToastUtils.showToastMessage(it) }
        }
    }
    
    fun <T> handleNetStatus(
        status: NetStatus<T>?,
        showEmptyData: Boolean = true,
        onSuccess: (T) -> Unit
    ) {
        // SUCCESS and ERROR both dismiss loading first, and onSuccess runs only for non-null data.
        // LOADING shows or hides the dialog according to isShowLoading. A null status changes
        // nothing.
        when (status?.status) {
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                status.data?.let {
                    onSuccess(it)
                }
            }
            
            NetStatus.Status.ERROR -> {
                dismissLoading()
                // This error code opens the first top-up offer when showEmptyData is true; other
                // errors show their message.
                if (status.errorCode == 2000003 && showEmptyData) {
                    AppManager.getInstance()
                        .showFirstTopUpPromo(this, supportFragmentManager)
                } else {
                    showToast(status.message)
                }
            }
            
            NetStatus.Status.LOADING -> {
                if (status.isShowLoading) {
                    showLoading()
                } else {
                    dismissLoading()
                }
            }
            
            else -> {
            
            }
        }
    }
    
    override fun getResources(): Resources {
        val res = super.getResources()
        
        // getResources can be called from any thread, so adaptation runs only on the main thread,
        // and other threads get the unadapted resources.
        if (Looper.myLooper() != Looper.getMainLooper()) return res
        
        // 仅在 isAutoSizeAdaptDisabled() 返回 true 时进行适配，且只适配一次
        if (autoSizeApplied) return res
        // When the config method returns false, the flag is set and adaptation is skipped for the
        // rest of the activity's life.
        if (!AppColdBootConfigManager.getInstance().isAutoSizeAdaptDisabled()) {
            autoSizeApplied = true
            return res
        }
        
        try {
            val config = AutoSizeConfig.getInstance()
            // Without an application the flag stays unset, so a later call tries again.
            if (config.application == null) return res
            
            val orientation = res.configuration.orientation
            val w = config.screenWidth
            val h = config.screenHeight
            LogHelper.verbose(logTag, "getResources: screenWidth = $w; screenHeight = $h; orientation = $orientation")
            // Swaps reversed screen sizes to match the orientation. For example, portrait with
            // w=2400 and h=1080 becomes width 1080 and height 2400.
            if (orientation == Configuration.ORIENTATION_PORTRAIT && w > h) {
                config.setScreenWidth(h)
                config.setScreenHeight(w)
                LogHelper.verbose(logTag, "getResources: fix portrait reversed size, screenWidth = $h; screenHeight = $w")
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && w < h) {
                config.setScreenWidth(h)
                config.setScreenHeight(w)
                LogHelper.verbose(logTag, "getResources: fix landscape reversed size, screenWidth = $h; screenHeight = $w")
            }
            // Converts density against a design size of 375, based on width unless the orientation
            // is landscape.
            AutoSizeCompat.autoConvertDensity(res, 375.0f, orientation != Configuration.ORIENTATION_LANDSCAPE)
            autoSizeApplied = true
        } catch (e: Throwable) {
            // A failure is only logged. The flag stays unset, so the next main-thread call
            // retries.
            LogHelper.error("AutoSize", "autoConvertDensity failed", e)
        }
        
        return res
    }
}
