/*
 * Gives dialog screens a shared lifecycle. It applies the app dialog theme, then runs the subclass
 * hooks in a fixed order once the view exists, and turns each NetStatus into a loading state, a
 * success callback, a promo or a toast. The loading indicator is shown by the host when the host
 * is a BaseActivity, and dismissLoading also dismisses any LoadingDialog tagged "loading" in the
 * parent fragment manager. The dismiss callback runs on every dismissal, and the public listener
 * is left for subclasses to call on confirm or cancel.
 */
package com.normevex.vocoo.ui.common

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ui.dialog.LoadingDialog
import common.http.models.NetStatus
import common.utils.ToastUtils

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Set only in onStart, so it is null until the dialog first starts and is read again from the
     * dialog on every start.
     */
    protected open var window: Window? = null
    private var activity: Activity? = null

    private var loadingDialog: com.normevex.vocoo.ui.dialog.LoadingDialog? = null
    private var loadingShowing: Boolean = false
    @JvmField
    var listener: DialogListener? = null
    // 外部可设置的关闭回调
    private var dismissCallback: (() -> Unit)? = null

    fun setDialogListener(listener: DialogListener?) {
        this.listener = listener
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    // 通用 Toast
    protected fun showToast(message: String?) {
        if (!TextUtils.isEmpty(message) && isAdded && getActivity() != null && !requireActivity().isFinishing()) {
            if (message != null) {
                ToastUtils.showToastMessage(message)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves activity null when the context is not an Activity.
        activity = context as? Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme from AppResources changes the
        // look.
        setStyle(0, AppResources.StyleRes.dialogTheme)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 关闭弹窗时一并关闭 loading
        dismissLoading()
        loadingDialog = null
    }

    interface DialogListener { fun onConfirm(); fun onCancel() }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework has handled the dismissal, for cancels as well as explicit
        // dismisses.
        dismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // 点击外部可关闭（子类可重写 isCanceledOnTouchOutside）
        getDialog()?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        // The dialog exists by onStart, so subclasses that read window before this point see null.
        window = getDialog()?.window

    }

    // UI & Logic
    protected open fun setupViews() {}
    abstract fun loadData()
    protected open fun onViewReady() {}
    abstract fun bindListeners()
    open fun initToolbar() {}
    protected open fun isCanceledOnTouchOutside(): Boolean = true

    /**
     * Data loading starts before listeners are bound, and the toolbar is set up last, after
     * onViewReady.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadData()
        bindListeners()
        // Subclass hook after listeners
        onViewReady()
        initToolbar()
    }

    // Loading 控制
    protected fun showLoading() {
        // Nothing is shown when the host is not a BaseActivity, since this class keeps no loading
        // dialog of its own.
        val act = getActivity()
        if (act != null && !act.isFinishing) {
            (act as? BaseActivity)?.showLoading()
        }
    }

    protected fun dismissLoading() {
        val act = getActivity()
        if (act != null) {
            // A finishing host returns early, which skips the fragment-manager cleanup below and
            // leaves loadingShowing unchanged.
            if (act.isFinishing) return
            (act as? BaseActivity)?.dismissLoading()
        }
        loadingShowing = false
        // parentFragmentManager throws IllegalStateException when the dialog is not attached to a
        // manager, and here that is printed and ignored.
        try {
            val existing = parentFragmentManager.findFragmentByTag("loading") as? LoadingDialog
            if (existing != null && existing.isAdded) existing.dismissAllowingStateLoss()
            val current = loadingDialog
            if (current != null && current != existing && current.isAdded) current.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * SUCCESS with null data hides loading without calling onSuccess, and statuses other than
     * SUCCESS, ERROR and LOADING are ignored.
     */
    fun <T> handleNetStatus(status: NetStatus<T>?, onSuccess: (T) -> Unit) {
        if (status == null) return
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                status.data?.let { onSuccess(it) }
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                // 2000003: 首充优惠弹窗
                if (status.errorCode == 2000003) {
                    // The promo is shown as a child of this dialog, and requireActivity throws if
                    // the dialog is detached.
                    AppManager.getInstance().showFirstTopUpPromo(
                        requireActivity(), childFragmentManager
                    )
                } else {
                    // showToast drops empty messages and any message that arrives while the dialog
                    // is detached or the host is finishing.
                    showToast(status.message)
                }
            }

            NetStatus.Status.LOADING -> {
                showLoading()
            }

            else -> {}
        }
    }
}
