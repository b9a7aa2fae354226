/*
 * Base screen fragment: onCreateView builds the layout from the subclass binding, and
 * onViewCreated finds the toolbar, runs the init hooks and calls lazyLoad once. It manages a
 * LoadingDialog tagged "loading" in the parent fragment manager, showing it synchronously and
 * removing stale copies on create, on later resumes, after view state restore and when the view is
 * destroyed. The cursor field drives paging: while it is null or empty the next result counts as a
 * refresh, otherwise as an append. Each page result replaces the cursor and sets the
 * SmartRefreshLayout's no-more-data state. The NetStatus helpers map each status to loading,
 * callbacks, a toast or the first top-up promo.
 */
package com.normevex.vocoo.ui.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.base.Cursor
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.ui.dialog.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.Serializable

abstract class BaseFragment : Fragment() {
    protected var rootView: View? = null
    /**
     * Kept only so onDestroyView can drop it along with the view.
     */
    private var binding: ViewBinding? = null
    protected var toolbar: Toolbar? = null
    protected var contentView: View? = null

    private var loadingDialog: LoadingDialog? = null
    private var loadingShowing: Boolean = false
    /**
     * Not reset in onDestroyView, so lazyLoad runs only on the first view creation of this
     * instance unless a subclass resets it.
     */
    protected var isInitialized: Boolean = false
    /**
     * False until the first onResume finishes, which lets the first resume keep an existing
     * loading dialog while later resumes remove it.
     */
    protected var isResumed2: Boolean = false

    private var activity: Activity? = null

    private val tag = this.javaClass.simpleName + "-BaseFragment"

    /**
     * Null or empty means the next page result is treated as a refresh, so callers clear it before
     * reloading from the top.
     */
    var cursor : String? = ""

    protected open val logTag: String
        get() = tag

    /**
     * Returns the Activity cached in onAttach, or whatever setHostActivity stored last.
     */
    protected fun getHostActivity(): Activity? = activity
    protected fun setHostActivity(value: Activity?) {
        activity = value
    }

    /**
     * Returning null leaves the fragment with no view, and the framework then skips onViewCreated,
     * so no init hooks run.
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding?

    private fun initToolbar(view: View) {
        // Stays null when the layout has no view with that id.
        toolbar = view.findViewById<Toolbar?>(AppResources.ViewIds.toolbar)

    }

    private fun onConfigChanged() {
        // no-op
    }

    protected open fun setupOnCreate() {}



    /**
     * Trace: with this.cursor null, the items go to onRefresh. If cursor.has_more is true,
     * load-more stays enabled and the returned cursor is stored, so the next call goes to onLoad.
     * A null cursor counts as no more data and resets this.cursor to null, so the next call is a
     * refresh again.
     */
    fun <T> handleListPage(
        itemList: List<T>?,
        cursor: Cursor?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (List<T>?) -> Unit,
        onLoad: (List<T>?) -> Unit
    ) {
        if (this.cursor.isNullOrEmpty())
            onRefresh(itemList)
        else
            onLoad(itemList)
        // Both finish calls run each time because the code doesn't track which gesture started the
        // request, and each finish is delayed 300 ms.
        if (cursor?.has_more == true) {
            refreshLayout?.finishRefresh(300)
            refreshLayout?.finishLoadMore(300)
            refreshLayout?.setNoMoreData(false)
        } else {
            refreshLayout?.finishRefresh(300)
            refreshLayout?.finishLoadMore(300)
            refreshLayout?.finishLoadMoreWithNoMoreData()
        }
        this.cursor = cursor?.cursor
    }


    /**
     * Only SUCCESS data of type PageResponse is handled, so other or null data is ignored, and
     * LOADING shows no indicator here.
     */
    fun <T> handleNetPageStatus(
        status: NetStatus<T>?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (T) -> Unit,
        onLoad: (T) -> Unit
) {
    if (status == null) return
    when (status.status) {
        NetStatus.Status.SUCCESS -> {
            val data = status.data
            if (data is PageResponse<*>) {
                status.data?.let {
                    // The refresh-or-append choice uses the cursor from before this page, and the
                    // cursor is replaced only afterwards.
                    if (cursor.isNullOrEmpty()) {
                        onRefresh(it)
                    } else {
                        onLoad(it)
                    }
                }
                val pageResponse = data
                if (pageResponse.cursor?.has_more == true) {
                    refreshLayout?.finishRefresh(300)
                    refreshLayout?.finishLoadMore(300)
                    refreshLayout?.setNoMoreData(false)
                } else {
                    refreshLayout?.finishRefresh(300)
                    refreshLayout?.finishLoadMore(300)
                    refreshLayout?.finishLoadMoreWithNoMoreData()
                }
                cursor = pageResponse.cursor?.cursor
            }
        }

        // On error the cursor is left unchanged, so a retry asks for the same page.
        NetStatus.Status.ERROR -> {
            refreshLayout?.finishRefresh(300)
            refreshLayout?.finishLoadMore(300)
            showToast(status.message)
        }

        else -> {}
    }
}

    /**
     * The page items and cursor come from the caller's arguments, not from netState, which only
     * decides between the success path and the error path, and the error path shows no toast.
     */
    fun <N, T> handleNetState(
        netState: NetStatus<N>,
        itemList: List<T>?,
        cursor: Cursor?,
        refreshLayout: SmartRefreshLayout? = null,
        onRefresh: (List<T>?) -> Unit,
        onLoad: (List<T>?) -> Unit
    ) {
        if (netState.status == NetStatus.Status.SUCCESS){
            val dataResp = netState.data
            handleListPage(itemList, cursor, refreshLayout, onRefresh, onLoad)
        }
        if (netState.status == NetStatus.Status.ERROR) {
            val errorMessage = netState.message
            refreshLayout?.finishRefresh(300)
            refreshLayout?.finishLoadMore(300)
        }


    }

    /** [handleNetStatus] for a status whose data type the caller names. */
    @Suppress("UNCHECKED_CAST")
    fun <T> onNetStatus(status: NetStatus<*>?, onSuccess: (T) -> Unit) =
        handleNetStatus(status as NetStatus<T>?, onSuccess)

    /** [handleNetPageStatus] for a paged status whose item type the caller names. */
    @Suppress("UNCHECKED_CAST")
    fun <T> onNetPageStatus(
        status: NetStatus<*>?,
        refreshLayout: SmartRefreshLayout?,
        onRefresh: (PageResponse<T>) -> Unit,
        onLoad: (PageResponse<T>) -> Unit
    ) = handleNetPageStatus(status as NetStatus<PageResponse<T>>?, refreshLayout, onRefresh, onLoad)

    /**
     * LOADING uses isShowLoading to either show or hide the indicator and then returns. SUCCESS
     * hides it and calls onSuccess only for non-null data.
     */
    fun <T> handleNetStatus(status: NetStatus<T>?, onSuccess: ((T) -> Unit)) {
        if (status == null) return
        if (status.status == NetStatus.Status.LOADING) {
            if (status.isShowLoading)
                showLoading()
            else
                dismissLoading()
            return
        }


        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                status.data?.let { onSuccess(it) }
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                // 2000003: the first top-up offer
                if (status.errorCode == 2000003) {
                    // The promo is shown in the parent fragment manager and only while an activity
                    // is attached.
                    getActivity()?.let {
                        AppManager.getInstance().showFirstTopUpPromo(
                            it, parentFragmentManager)
                    }
                } else {
                    // This calls ToastUtils directly, without showToast's empty-message and
                    // attachment checks.
                    ToastUtils.showToastMessage(status.message)
                }
            }

            else -> {}
        }
    }

    /**
     * Both the tagged instance and the held instance are dismissed (the held one only if it is a
     * different object), and the reference is then dropped so the next showLoading builds a new
     * dialog.
     */
    protected fun dismissLoading() {
        loadingShowing = false
        try {
            val existing = parentFragmentManager.findFragmentByTag("loading") as? LoadingDialog
            if (existing != null && existing.isAdded) existing.dismissAllowingStateLoss()
            if (loadingDialog != null && loadingDialog !== existing && loadingDialog!!.isAdded) loadingDialog!!.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadingDialog = null
    }

    /**
     * Runs on every onViewCreated, in the order params, args, listeners, data, and lazyLoad comes
     * last and only once.
     */
    protected open fun initFragment() {
        initParams()
        initArgs()
        initListeners()
        initData()
        if (!isInitialized) {
            isInitialized = true
            lazyLoad()
        }
    }

    protected open fun lazyLoad() {}

    protected open fun initArgs() {
        // no-ops by default
    }

    protected open fun initParams() {
        // no-ops by default
    }

    protected open fun initData() {
        // no-ops by default

    }

    protected open fun initListeners() {
        // no-ops by default
    }

    // Common Toast
    protected fun showToast(message: String?) {
        if (!TextUtils.isEmpty(message) && isAdded && getActivity() != null && !requireActivity().isFinishing()) {
            if (message != null) {
                ToastUtils.showToastMessage(message)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity?
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onConfigChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A "loading" fragment that is already in the parent manager when this fragment is created
        // is removed, so a stale indicator does not stay on screen.
        val oldLoading = parentFragmentManager.findFragmentByTag("loading")
        if (oldLoading != null) {
            LogHelper.verbose(tag, "onCreate loading exist, removing")
            loadingShowing = false
            parentFragmentManager.beginTransaction().remove(oldLoading).commitAllowingStateLoss()
        }
        setupOnCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        // rootView stays null when createBinding returns null.
        rootView = if (binding != null) binding!!.getRoot() else null
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.verbose(tag, "onDestroy")
        rootView = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoading()
        loadingDialog = null
        binding = null
        rootView = null
    }

    override fun onResume() {
        super.onResume()
        // For example, a dialog shown during init survives the first resume, and one still present
        // on a later resume is removed.
        val loading = parentFragmentManager.findFragmentByTag("loading")
        if (loading != null) {
            LogHelper.verbose(tag, "onResume loading exist, removing")
            if (isResumed2) {
                loadingShowing = false
                parentFragmentManager.beginTransaction().remove(loading).commitAllowingStateLoss()
            }
        }
        isResumed2 = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        onConfigChanged()
        initFragment()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val loading = parentFragmentManager.findFragmentByTag("loading")
        // The dialog is removed only when this fragment is not tracking one it showed itself.
        if (loading != null && !loadingShowing) {
            LogHelper.verbose(tag, "onViewStateRestored loading exist, removing")
            loadingShowing = false
            parentFragmentManager.beginTransaction().remove(loading).commitAllowingStateLoss()
        }
    }

    /**
     * Each guard returns without showing anything. showNow throws after state is saved, and
     * loadingShowing blocks a second dialog while one is up.
     */
    protected fun showLoading() {
        val act = getActivity()
        val added = isAdded
        val finishing = act?.isFinishing == true
        val stateSaved = added && parentFragmentManager.isStateSaved
        if (!added || act == null || finishing || stateSaved || loadingShowing) return
        try {
            // Look for a fragment already registered under the "loading" tag
            val existing = parentFragmentManager.findFragmentByTag("loading")
            if (existing != null) {
                // If an existing instance is already added, avoid recreating the dialog
                if (existing.isAdded) {
                    loadingShowing = true
                    return
                }
                // commitNow finishes the removal before showNow adds a new fragment under the same
                // tag.
                parentFragmentManager.beginTransaction().remove(existing).commitNowAllowingStateLoss()
            }
            // A new dialog is made when none is held or the held one is already added, since one
            // DialogFragment instance cannot be added twice.
            if (loadingDialog == null || loadingDialog!!.isAdded) loadingDialog = LoadingDialog()
            loadingShowing = true
            loadingDialog?.showNow(parentFragmentManager, "loading")
        } catch (e: Exception) {
            e.printStackTrace()
            // 避免卡在 loadingShowing = true 导致下次不再显示
            loadingShowing = false
            loadingDialog = null
        }
    }

    // ----- Utils -----
    protected fun <T> getArgument(key: String, default: T): T {
        // The type is picked from the runtime class of default. String comes before Serializable
        // because String is Serializable, and the boxed Int, Boolean and Long are also
        // Serializable, so they are checked first. For example, getArgument("id", 0L) reads
        // getLong and returns 0 when the key is missing. A stored value of a different type makes
        // Bundle return the default. A null default, a missing Parcelable or any exception gives
        // back default.
        try {
            val bundle = arguments
            if (bundle != null) {
                if (default is String) return bundle.getString(key, (default as String?)) as T
                if (default is Int) return Integer.valueOf(bundle.getInt(key, default as Int)) as T
                if (default is Boolean) return java.lang.Boolean.valueOf(bundle.getBoolean(key, default as Boolean)) as T
                if (default is Long) return java.lang.Long.valueOf(
                    bundle.getLong(
                        key, default as Long
                    )
                ) as T
                if (default is Serializable) return (bundle.getSerializable(key) ?: default) as T
                if (default is Parcelable) {
                    val parcelable = bundle.getParcelable<Parcelable>(key)
                    if (parcelable != null) return parcelable as T
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return default
    }
}
