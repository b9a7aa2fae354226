/*
 * Base activity for a paged list: results build up in items, and the whole list is handed to the
 * subclass adapter. loadPage asks the subclass to request the current page. The subclass passes
 * the response to handleResult, which closes the refresh indicators and then either appends the
 * data through showData or rolls page back on failure. The refresh, load-more and retry callbacks
 * share page, each setting it before calling loadPage, and EmptyViewManager switches between
 * content and empty states.
 */
package com.normevex.vocoo.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.manager.EmptyViewManager
import com.normevex.vocoo.models.local.EmptyState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.http.models.NetStatus
import common.utils.LogHelper

// 增强型列表Activity基类
abstract class BasePagingActivity<T, LB : ViewBinding> : BaseActivity() {
    companion object {
        private const val TAG = "TestTag"
    }

    @JvmField protected var page = 1
    @JvmField protected val pageSize = 15
    @JvmField protected val items: ArrayList<T> = ArrayList()

    protected lateinit var binding: LB

    // 页面状态管理器
    @JvmField protected var pageStateManager: EmptyViewManager? = null

    /**
     * 初始化 ViewBinding（子类必须实现，返回对应模块的 Binding 实例）
     */
    protected abstract fun initBinding(): LB

    // 基类中添加抽象方法，子类实现提供控件
    protected abstract fun getRecyclerView(): RecyclerView?
    protected abstract fun getRefreshLayout(): SmartRefreshLayout?
    protected abstract fun getEmptyView(): View?
    protected abstract fun getEmptyState(): EmptyState

    // 子类实现（负责请求数据和更新适配器）
    protected abstract fun requestPage(page: Int, pageSize: Int)
    protected abstract fun clearContentView()
    protected abstract fun updateAdapter(items: ArrayList<T>)

    /**
     * Called only from loadPage(true), that is the first load and the retry button;
     * pull-to-refresh passes false and skips it.
     */
    protected open fun onPageReset() = Unit
    protected open fun onLoadStart() = Unit

    protected fun handleResult(resource: NetStatus<*>, list: List<T>?) {
        val refreshLayout = getRefreshLayout()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        // Runs after both indicators are closed and before the status branch; statuses other than
        // SUCCESS and ERROR end here with no view change.
        onLoadStart()
        when (resource.status) {
            NetStatus.Status.SUCCESS -> showData(list)
            NetStatus.Status.ERROR -> onRequestFailed(resource.message)
            else -> {}
        }
    }

    protected fun showData(list: List<T>?) {
        // Page 1 replaces the stored list; later pages add to it.
        if (page == 1) {
            items.clear()
        }

        if (!list.isNullOrEmpty()) {
            items.addAll(list)
            // The whole stored list is passed each time, not just the new page.
            updateAdapter(items)
            pageStateManager?.showContent()

            // A short page ends paging: with pageSize 15, getting 7 items turns load-more off.
            if (list.size < pageSize) {
                val refreshLayout = getRefreshLayout()
                refreshLayout?.setNoMoreData(true)
            }
        } else {
            // An empty first page shows the subclass's empty state; an empty later page only turns
            // load-more off.
            if (page == 1) {
                clearContentView()
                pageStateManager?.showEmpty(getEmptyState())
            } else {
                val refreshLayout = getRefreshLayout()
                refreshLayout?.setNoMoreData(true)
            }
        }
    }

    private fun onRequestFailed(message: String?) {
        // Undoes the increment made by the load-more listener, so the next try asks for the same
        // page again.
        if (page > 1) {
            page--
        }
        if (page == 1) {
            clearContentView()
            pageStateManager?.showEmpty(EmptyState.NO_NETWORK)
        }
        showToast(message)
    }

    protected fun loadPage(isRefresh: Boolean){
        // 一些页码和分页参数的配置
        if (isRefresh) {
            onPageReset()
        }
        LogHelper.debug(TAG, "currentPage:$page,pageSize:$pageSize")

        requestPage(page, pageSize)
    }

    override fun createBinding(): ViewBinding? {
        binding = initBinding()
        return binding
    }
    override fun initObservers() {
        super.initObservers()
        // The first request is made here, with page still 1.
        loadPage(true)
    }

    override fun initListeners() {
        super.initListeners()
        // 初始化页面管理器
        pageStateManager = EmptyViewManager(getEmptyView(), getRecyclerView(), getRefreshLayout()).apply {
            setRetryListener {
                // Retry starts again from page 1 and goes through onPageReset.
                page = 1
                loadPage(true)
            }
        }
    }

    override fun onDestroy() {
        pageStateManager?.setRetryListener(null)
        val refreshLayout = getRefreshLayout()
        refreshLayout?.setOnRefreshListener(null)
        refreshLayout?.setOnLoadMoreListener(null)
        super.onDestroy()
    }

    override fun initExtras() {
        super.initExtras()
        // 刷新
        val refreshLayout = getRefreshLayout()
        refreshLayout?.setOnRefreshListener {
            // Pull-to-refresh resets page to 1 but calls loadPage(false), so onPageReset is not
            // run.
            page = 1
            loadPage(false)
        }
        // 加载更多
        refreshLayout?.setOnLoadMoreListener {
            // page is raised before the request; onRequestFailed lowers it again if the request
            // fails.
            page++
            loadPage(false)
        }
    }
}
