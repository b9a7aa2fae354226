/*
 * Base activity for one vertical list with pull-to-refresh and load-more driven by a
 * SmartRefreshLayout. initListeners builds the views from the subclass factories and wires the
 * refresh callbacks to loadData. The subclass reports results back through onDataLoaded, which
 * swaps the adapter data, moves page, closes the refresh indicators and switches between the list
 * and an empty view. The empty view is attached next to the refresh layout the first time it is
 * shown.
 */
package com.normevex.vocoo.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.AppResources
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.utils.DensityUtils

/**
 * 列表基类Activity，整合刷新/加载更多功能。
 *
 * @param <T> 数据模型类型
 */
abstract class BaseListActivity<T> : BaseActivity() {

    protected var refreshLayout: SmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var adapter: RecyclerView.Adapter<*>? = null

    // 空布局容器
    protected var emptyView: View? = null

    /**
     * Starts at 1 and is raised only after a non-empty load-more result, so loadData(false) runs
     * while page still holds the last page added.
     */
    protected var page = 1  // 当前页码
    protected val pageSize = 20  // 每页数量

    /**
     * 创建SmartRefreshLayout实例，子类必须实现
     * @return 配置好的SmartRefreshLayout
     */
    protected abstract fun createRefreshLayout(): SmartRefreshLayout?

    /**
     * 创建RecyclerView实例，子类必须实现
     * @return 配置好的RecyclerView
     */
    protected abstract fun createRecyclerView(): RecyclerView?

    /**
     * 创建RecyclerViewAdapter实例，子类必须实现
     * @return 配置好的Adapter
     */
    protected abstract fun createAdapter(): RecyclerView.Adapter<*>?

    /**
     * 加载数据接口
     * @param isRefresh true为刷新操作，false为加载更多
     */
    protected abstract fun loadData(isRefresh: Boolean)

    override fun initListeners() {
        super.initListeners()

        // Default empty view, inflated without a parent; setEmptyLayout has to run after this
        // method, or its view is overwritten here.
        emptyView = LayoutInflater.from(this).inflate(AppResources.LayoutIds.emptyView, null)

        // 1. 初始化RecyclerView
        recyclerView = createRecyclerView()
        // 2. 初始化RefreshLayout
        refreshLayout = createRefreshLayout()
        // The layout manager and the divider, indented 15dp on the left, are set before the
        // adapter is attached.
        recyclerView?.layoutManager = LinearLayoutManager(this)
        // 在recyclerView.setAdapter(adapter)之前
        val marginLeft = DensityUtils.dpToPx(this, 15f)
        val itemDecoration = LinearDividerItemDecoration(
            this,
            LinearLayoutManager.VERTICAL,
            marginLeft,
            resources.getColor(AppResources.ColorRes.divider)
        )
        recyclerView?.addItemDecoration(itemDecoration)

        adapter = createAdapter()

        recyclerView?.adapter = adapter

        // 3. 配置下拉刷新与上拉加载
        refreshLayout?.setOnRefreshListener {
            // 下拉刷新：重置页码并加载数据
            page = 1
            // page is reset before loadData so the subclass requests the first page.
            loadData(true)
        }

        refreshLayout?.setOnLoadMoreListener {
            // 上拉加载：加载下一页数据
            loadData(false)
        }

    }

    override fun onDestroy() {
        // Listeners and the adapter are detached and references dropped before super.onDestroy, so
        // no refresh callback reaches loadData during teardown.
        refreshLayout?.setOnRefreshListener(null)
        refreshLayout?.setOnLoadMoreListener(null)

        recyclerView?.adapter = null

        adapter = null
        emptyView = null
        // 调用父类
        super.onDestroy()
    }

    /**
     * 展示正常内容布局
     */
    protected fun showContent() {
        emptyView?.visibility = View.GONE
        refreshLayout?.visibility = View.VISIBLE
    }

    /**
     * 由外部加载数据后，调用此方法更新UI
     * @param isRefresh 是否为刷新操作
     * @param dataList 新加载的数据列表
     * @param total 数据总数量
     */
    protected fun onDataLoaded(isRefresh: Boolean, dataList: List<T>?, total: Int) {
        // Data is passed on only when the adapter is a BaseAdapter; with any other adapter the
        // views and indicators still change but the rows do not.
        if (isRefresh) {
            // 刷新操作：替换数据
            if (dataList.isNullOrEmpty()) {
                // 无数据，显示空状态
                showEmpty()
            } else {
                // 有数据，显示内容并更新
                showContent()
                (adapter as? BaseAdapter<T, *>)?.replaceData(dataList)
            }
            // 通知刷新完成
            refreshLayout?.finishRefresh()
        } else {
            // 加载更多操作：累加数据
            if (!dataList.isNullOrEmpty()) {
                (adapter as? BaseAdapter<T, *>)?.addItems(dataList)
                // Counted only here, after rows were added; an empty load-more leaves page
                // unchanged.
                page++  // 页码递增
                refreshLayout?.finishLoadMore()  // 通知加载完成
            } else {
                // Passes false as the success flag, so the load-more indicator closes as failed
                // while paging stays open.
                refreshLayout?.finishLoadMore(false)  // 无更多数据
            }
        }

        // 3. 判断是否已加载全部数据
        if ((adapter?.itemCount ?: 0) >= total) {
            // Compares the rows shown with the reported total. With total 45 and 20 per page, 20
            // and then 40 keep load-more open and 45 closes it; an empty first load with total 0
            // also closes it.
            refreshLayout?.finishLoadMoreWithNoMoreData()  // 关闭上拉加载功能
        }
    }

    /**
     * 重置当前页码为首页
     */
    protected fun resetPage() {
        page = 1
    }

    /**
     * 设置空布局
     * @param layoutId 空布局资源ID
     */
    protected fun setEmptyLayout(@LayoutRes layoutId: Int) {
        // Replaces only the reference; a view that showEmpty already attached stays in its parent.
        emptyView = LayoutInflater.from(this).inflate(layoutId, null)
    }

    /**
     * 设置空布局的 "重试刷新" 按钮点击事件
     * @param listener 点击监听（无参，点击后刷新数据）
     */
    protected fun setEmptyClickListener(listener: View.OnClickListener?) {
        emptyView?.setOnClickListener(listener)
    }

    /**
     * 展示空状态布局
     */
    protected fun showEmpty() {
        // 添加空视图到布局中
        if (emptyView?.parent == null) {
            // The empty view goes into the refresh layout's parent with the same layout params, so
            // it takes the same slot. Without a ViewGroup parent nothing is added and only
            // visibility changes.
            val viewParent = refreshLayout?.parent as? ViewGroup
            if (viewParent != null) {
                viewParent.addView(emptyView)
                emptyView?.layoutParams = refreshLayout?.layoutParams
            }
        }
        emptyView?.visibility = View.VISIBLE
        refreshLayout?.visibility = View.GONE
    }
}
