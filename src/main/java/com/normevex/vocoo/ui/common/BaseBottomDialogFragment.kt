/*
 * Base for bottom-sheet dialogs that forces the sheet open fully expanded at a fixed or
 * wrap-content height, styles its window, and offers helpers for a loading dialog, toasts and
 * cursor-based paging. onViewCreated stores the host activity that the loading and toast helpers
 * check, then runs the four init hooks in a fixed order. The paging helpers share the cursor
 * field: a null or empty cursor means the next successful result is a refresh, any other value
 * means load-more, and each successful page stores the server's next cursor. handleNetStatus shows
 * and hides the loading dialog from the LOADING, SUCCESS and ERROR states.
 */
package com.normevex.vocoo.ui.common

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.base.Cursor
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.ui.dialog.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import common.http.models.NetStatus
import common.utils.ToastUtils

abstract class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    private var window: Window? = null
    /**
     * Starts with no content, so the first page handled is treated as a refresh; setCursor(null)
     * resets paging the same way.
     */
    private var cursor: String? = ""
    private var activity: Activity? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Keeps a second loading dialog from being stacked; set just before showNow and cleared by
     * dismissLoading or by a failed show.
     */
    private var loadingShown = false

    /**
     * A positive value is applied as the sheet view's height in pixels; 0 or less leaves the
     * height to the sheet (wrap content in onStart).
     */
    protected open fun getSheetHeight(): Int {
        return 0
    }

    open fun getBackgroundRes(): Int? {
        return null
    }

    protected open fun isCancelableOnTouchOutside(): Boolean = true

    fun setCursor(cursor: String?) {
        this.cursor = cursor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, AppResources.StyleRes.dialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The show listener runs after the sheet view exists, so design_bottom_sheet can be found
        // there.
        dialog.setOnShowListener { onSheetShown(dialog, this, it) }
        return dialog
    }

    /**
     * Expands the sheet and skips the collapsed state, so hiding goes straight past it; the height
     * is applied here only when positive.
     */
    private fun onSheetShown(dialog: BottomSheetDialog, fragment: BaseBottomDialogFragment, dialogInterface: DialogInterface) {
        val bottomSheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val height = fragment.getSheetHeight()
        if (height > 0) {
            bottomSheet.layoutParams.height = height
            bottomSheet.requestLayout()
        }
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Runs on every start, repeating the expansion and also disabling dragging so the sheet cannot
     * be swiped away; unlike onSheetShown it resets a non-positive height to WRAP_CONTENT.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { sheet: View ->
                    getBackgroundRes()?.let { sheet.background = ContextCompat.getDrawable(requireContext(), it) }
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.isDraggable = false
                    val sheetHeight = getSheetHeight()
                    sheet.layoutParams.height = if (sheetHeight > 0) sheetHeight else ViewGroup.LayoutParams.WRAP_CONTENT
                    sheet.requestLayout()
                }
            // The transparent window background lets the sheet's own background show; the flags
            // let the layout extend under the navigation bar, which onViewCreated offsets with
            // bottom padding.
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes.windowAnimations = AppResources.StyleRes.windowAnimation

                // 设置导航栏颜色为黑色
                navigationBarColor = Color.BLACK

                // 使用decorView设置系统UI可见性，布局延伸到导航栏区域
                decorView.systemUiVisibility = decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        // Kept for getWindow; stays null when there is no dialog.
        window = dialog?.window
    }

    /**
     * 显示Loading对话框
     */
    protected fun showLoading() {
        // Does nothing before onViewCreated has stored the activity, while it is finishing, or
        // while a loading is already marked shown. A "loading" fragment that is already added is
        // adopted instead of duplicated; one found but not added is removed synchronously before a
        // new one is shown under that tag.
        if (!isAdded) return
        val act = activity ?: return
        if (act.isFinishing || loadingShown) return // 若果弹窗已经弹出，则直接取消
        try {
            val existed = parentFragmentManager.findFragmentByTag("loading")
            if (existed != null) {
                if (existed.isAdded) {
                    // 复用已存在的实例
                    loadingShown = true
                    return
                }
                // 存在但游离，安全移除
                parentFragmentManager.beginTransaction()
                    .remove(existed)
                    .commitNowAllowingStateLoss()
            }
            // A fresh LoadingDialog is made when none exists or the kept one is still attached,
            // since one fragment instance cannot be added twice.
            if (loadingDialog == null || loadingDialog?.isAdded == true) {
                loadingDialog = LoadingDialog()
            }
            loadingShown = true
            loadingDialog?.showNow(parentFragmentManager, "loading")
        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing the flag after a failed show lets the next call try again.
            loadingShown = false
        }
    }

    /**
     * 关闭Loading对话框
     */
    protected fun dismissLoading() {
        // Cleared first so showLoading can work again even if a dismiss below throws. Both the
        // tagged fragment and the kept instance are dismissed because they can be different
        // objects.
        loadingShown = false
        try {
            val existed = parentFragmentManager.findFragmentByTag("loading") as? LoadingDialog
            if (existed != null && existed.isAdded) {
                existed.dismissAllowingStateLoss()
            }
            if (loadingDialog != null && loadingDialog != existed) {
                if (loadingDialog?.isAdded == true) {
                    loadingDialog?.dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示Toast消息
     */
    protected fun showToast(msg: String?) {
        // activity?.isFinishing != false also blocks when activity is still null, that is before
        // onViewCreated has run.
        if (msg.isNullOrEmpty() || !isAdded || activity?.isFinishing != false) return
        ToastUtils.showToastMessage(msg)
    }

    /**
     * The loading dialog lives in the parent fragment manager, not in this fragment, so it is
     * dismissed here explicitly.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 确保销毁时清理资源
        dismissLoading()
        loadingDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity = getActivity()
        // Pads only the bottom by the system-bar inset so content stays above the navigation bar
        // the window now draws under; the other paddings are kept.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
            insets
        }
        // Hooks run after activity is stored, so any of them may call showLoading or showToast.
        initViews()
        initListeners()
        initObservers()
        initData()
    }

    fun getCursor(): String? = cursor

    open fun initViews() {}

    open fun initListeners() {}

    protected open fun initObservers() {}

    open fun initData() {}

    protected fun getWindow(): Window? = window

    protected fun setWindow(window: Window?) {
        this.window = window
    }

    /**
     * 处理网络响应状态并分页
     *
     * @param status NetStatus<N>，网络响应包装
     * @param dataList List<T>?，数据列表
     * @param cursor Cursor?，分页游标
     * @param smartRefreshLayout SmartRefreshLayout?，下拉刷新组件，可为null
     * @param refreshAction 刷新时回调
     * @param loadMoreAction 加载更多时回调
     */
    fun <N, T> handleNetState(
        status: NetStatus<N>,
        dataList: List<T>?,
        cursor: Cursor?,
        smartRefreshLayout: SmartRefreshLayout? = null,
        refreshAction: (List<T>?) -> Unit,
        loadMoreAction: (List<T>?) -> Unit
    ) {
        // Only SUCCESS and ERROR are acted on; LOADING leaves the layout alone. On error both
        // refresh and load-more are finished after a 300 ms delay, whichever one was running.
        if (status.status == NetStatus.Status.SUCCESS) {
            val data = status.data
            handleListPage(dataList, cursor, smartRefreshLayout, refreshAction, loadMoreAction)
        }
        if (status.status == NetStatus.Status.ERROR) {
            val errorMsg = status.message
            showToast(errorMsg)
            smartRefreshLayout?.finishRefresh(300)
            smartRefreshLayout?.finishLoadMore(300)
        }
    }

    /**
     * 处理分页数据加载
     *
     * @param payload List<T>?，数据列表
     * @param cursor Cursor?，分页游标
     * @param layout SmartRefreshLayout?，下拉刷新组件，可为null
     * @param refreshAction 刷新时回调
     * @param loadMoreAction 加载更多时回调
     */
    fun <T> handleListPage(
        payload: List<T>?,
        cursor: Cursor?,
        layout: SmartRefreshLayout? = null,
        refreshAction: (List<T>?) -> Unit,
        loadMoreAction: (List<T>?) -> Unit
    ) {
        // The stored cursor from the previous page, not the cursor argument, picks refresh or
        // load-more: the first call with no stored cursor refreshes, the response's cursor is then
        // stored, so the next call loads more.
        if(this.cursor.isNullOrEmpty()){ // 重新获取
            refreshAction(payload)
        }else{// 加载更多
            loadMoreAction(payload)
        }
        // has_more true keeps load-more open; a null cursor or has_more false or null marks no
        // more data, re-enabling load-more first.
        if (cursor != null && cursor.has_more==true) {
            layout?.finishRefresh()
            layout?.finishLoadMore()
            layout?.setNoMoreData(false)
        } else {
            layout?.finishRefresh()
            layout?.finishLoadMore()
            layout?.setEnableLoadMore(true)
            layout?.finishLoadMoreWithNoMoreData()
        }
        // A null cursor object or null cursor string stores null, so the next call is handled as a
        // refresh.
        this.cursor = cursor?.cursor
    }

    /**
     * 处理分页响应状态
     *
     * @param status NetStatus<T>?，响应数据
     * @param layout SmartRefreshLayout?，下拉刷新组件，可为null
     * @param refreshAction 刷新时回调
     * @param loadMoreAction 加载更多时回调
     */
    fun <T> handlePageStatus(
        status: NetStatus<T>?,
        layout: SmartRefreshLayout? = null,
        refreshAction: (T) -> Unit,
        loadMoreAction: (T) -> Unit
    ) {
        // Same paging rule as handleListPage, but the cursor is read from the PageResponse and the
        // whole response goes to the callbacks; success data of any other type is ignored, and
        // load-more is not re-enabled before marking no more data.
        if (status != null) {
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    when (val responseData = status.data) {
                        is PageResponse<*> -> {
                            responseData?.let { pageObj ->
                                if(this.cursor.isNullOrEmpty()){
                                    refreshAction(pageObj)
                                }else{
                                    loadMoreAction(pageObj)
                                }
                            }
                            val cursor  = responseData.cursor
                            if (cursor != null && cursor.has_more == true) {
                                layout?.finishRefresh()
                                layout?.finishLoadMore()
                                layout?.setNoMoreData(false)
                            } else {
                                layout?.finishRefresh()
                                layout?.finishLoadMore()
                                layout?.finishLoadMoreWithNoMoreData()
                            }
                            this.cursor = responseData.cursor?.cursor
                        }
                    }
                }

                // Error only finishes the indicators at once and shows a toast; the stored cursor
                // is left as it was.
                NetStatus.Status.ERROR -> {
                    layout?.finishRefresh()
                    layout?.finishLoadMore()
                    showToast(status.message)
                }
                NetStatus.Status.LOADING -> {

                }
                null -> {}
            }
        }
    }

    /**
     * 处理网络请求状态的通用方法
     * 自动处理 loading 显示/隐藏，错误弹窗，成功回调
     *
     * @param status NetStatus<T>?，网络请求状态
     * @param onSuccess (T) -> Unit，成功回调，只在 payload 不为空时调用
     */
    fun <T> handleNetStatus(
        status: NetStatus<T>?,
        onSuccess: (T) -> Unit
    ) {
        // A null status is ignored; SUCCESS with null data dismisses loading but skips onSuccess.
        status?.let { netStatus ->
            when (netStatus.status) {
                NetStatus.Status.LOADING -> {
                    showLoading()
                }
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    netStatus.data?.let { data ->
                        onSuccess(data)
                    }
                }
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    // 特定错误码交由AppManager处理
                    if (netStatus.errorCode == 2000003) {
                        AppManager.getInstance().showFirstTopUpPromo(requireActivity(), childFragmentManager)
                    } else {
                        showToast(netStatus.message)
                    }
                }
                null -> {}
            }
        }
    }
}
