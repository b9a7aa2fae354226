/*
 * Keeps a process-wide stack of live activities and uses its top entry as the host for app-wide
 * dialogs and for navigation after logout. Activities enter through pushActivity and leave through
 * removeActivity or the finish helpers. getTopValidActivity also prunes finishing or destroyed
 * entries it finds at the top. initViewModel must run before the invite dialogs can act, because
 * their accept and decline handlers reach the stored ChatRoomViewModel through null-safe calls and
 * skip silently while it is null. exitApp tears down room, voice, session and activity state in a
 * fixed sequence and then kills the process.
 */
package com.normevex.vocoo

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import callbacks.ResultCallback
import common.utils.LogHelper
import common.utils.ToastUtils
import com.normevex.vocoo.manager.FirstTopUpPromoManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.task.dialog.BalanceInsufficientTask
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.service.ForegroundNotificationService
import com.normevex.vocoo.ui.account.AccountDeleteSuccessActivity
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.ui.chatroom.dialog.ChatRoomInviteAdminDialogFragment
import com.normevex.vocoo.ui.chatroom.dialog.ChatRoomInviteOnMicDialogFragment
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.login.UserLoginHomePageActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.zim.ZegoVoiceManager
import io.reactivex.disposables.CompositeDisposable
import java.util.Stack
import kotlinx.coroutines.launch
import com.normevex.vocoo.manager.task.DialogQueue

/**
 * There is a single shared instance, reached through getInstance, and the private constructor
 * blocks any other construction. The stack keeps insertion order, so index 0 is the oldest pushed
 * activity and the last element is the newest.
 */
class AppManager private constructor() {

    // ================= Activity 栈 =================
    private val activityStack = Stack<Activity>()

    // ================= ViewModel =================
    private var chatRoomViewModel: ChatRoomViewModel? = null

    /**
     * Holds the application context saved by initViewModel. It is used to stop the room service in
     * exitApp, to rejoin rooms from invite dialogs, and to reach App in isTopActivity. It is null
     * until initViewModel runs and again after clearContext.
     */
    private var appContext: Context? = null


    companion object {
        /**
         * Volatile, so a thread that reads INSTANCE outside the lock sees a fully published
         * object.
         */
        @Volatile
        private var INSTANCE: AppManager? = null

        @JvmStatic
        fun getInstance(): AppManager {
            // Uses double-checked locking. Once INSTANCE is set, the fast path returns without
            // locking. The second null check inside synchronized stops two threads that both saw
            // null from each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AppManager().also {
                    INSTANCE = it }
            }
        }
    }

    // ==============================================================
    // =                       Activity 管理                        =
    // ==============================================================

    /** 添加 Activity 到栈中 */
    fun pushActivity(activity: Activity) {
        // Appends to the end, which becomes the top read by getTopActivity and getLastActivity. An
        // activity pushed twice is held twice, and removeActivity takes out only its first
        // occurrence.
        activityStack.push(activity)
    }

    /**
     * Returns the newest entry even if it is finishing or destroyed. Use getTopValidActivity when
     * a usable host is needed.
     */
    fun getTopActivity(): Activity? {
        if(activityStack.isEmpty()) return null
        return activityStack.peek()
    }

    fun getActivityBelow(activity: Activity): Activity? {
        val index = activityStack.indexOf(activity)
        // indexOf gives -1 when the activity is absent and 0 when it is the oldest, and both mean
        // there is nothing below, so both return null. Example: for stack [A, B, C] this returns B
        // for C and null for A.
        if (index <= 0) return null
        val lastActivity = activityStack[index - 1]
        // A neighbour that is finishing or destroyed is reported as null; the search does not move
        // further down.
        return if(lastActivity.isFinishing || lastActivity.isDestroyed){
            null
        }else lastActivity
    }

    /**
     * Gives the same result as getTopActivity, since the last element is the top of the stack.
     */
    fun getLastActivity(): Activity? {
        return if(activityStack.isNotEmpty()){
            activityStack.lastElement()
        }else null
    }

    /**
     * Unlike getTopActivity, this changes the stack: it removes stale top entries until a live one
     * is found. Example: for stack [A, B, C] with C finishing, it removes C, recurses, and returns
     * B if B is live. If every entry is stale, the stack ends empty and the result is null.
     */
    fun getTopValidActivity(): Activity? {
        if (activityStack.isEmpty()) return null

        val activity = activityStack.lastElement()

        return when {
            // 检查 activity 对象是否有效
            activity != null &&
                    // 检查 activity 是否正在结束
                    !activity.isFinishing &&
                    // 检查 activity 是否已销毁
                    !activity.isDestroyed -> activity  // 找到有效的 activity

            else -> {
                // 当前栈顶 activity 无效，移除它并递归检查下一个
                activityStack.remove(activity)
                getTopValidActivity() // 递归找下一个有效的
            }
        }
    }

    /** 初始化 ChatRoomViewModel，context 需为 ViewModelStoreOwner */
    fun initViewModel(context: Context) {
        // Keeps only the application context, so no activity is held in this field.
        appContext = context.applicationContext
        val factory = ViewModelFactory.getInstance(context.applicationContext as Application)
        // The ViewModel is scoped to the store of the given owner and lives as long as that owner.
        // A context that is not a ViewModelStoreOwner throws ClassCastException at this cast.
        // Calling again replaces the stored instance.
        chatRoomViewModel = ViewModelProvider(context as ViewModelStoreOwner, factory)
            .get(ChatRoomViewModel::class.java)
    }


    /** 获取指定类型的第一个 Activity */
    fun getActivityOf(cls: Class<*>): Activity? {
        // Walks from oldest to newest, so the oldest match wins. Matching uses exact class
        // equality, so subclasses of cls are not found.
        for (activity in activityStack) {
            if (activity.javaClass == cls) return activity
        }
        return null
    }

    /** 查询是否存在某类型 Activity */
    fun hasActivityOf(cls: Class<*>): Boolean {
        // Uses the same exact-class test as getActivityOf, so a subclass instance does not count.
        return activityStack.any { it.javaClass == cls }
    }

    /** 当前 Activity 数量 */
    fun getActivityCount(): Int = activityStack.size

    /**
     * 检查是否是当前顶部 Activity
     */
    fun isTopActivity(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // 首先通过 App 类获取当前 Activity
        val app = appContext as? App
        // App.getCurrentActivity is consulted only when appContext is an App. Before initViewModel
        // or after clearContext this is null, and the stack decides instead.
        val topFromApp = app?.getCurrentActivity()

        // 优先使用 App 中的 Activity，如果为空则使用自己的栈
        val currentActivity = topFromApp
            ?: getTopValidActivity()

        // True only when the chosen current activity is this exact instance.
        return currentActivity != null && currentActivity == activity
    }

    fun recreateOthers(excludeActivity: Activity) {
        for (item in activityStack) {
            // Recreates every registered activity that is not the excluded one and is not already
            // finishing. The stack itself is not changed in this loop.
            if (item != excludeActivity && !item.isFinishing) {
                item.recreate()
            }
        }
    }

    // ==============================================================
    // =                        Activity 移除                     =
    // ==============================================================

    /** 从栈中移除指定 Activity */
    fun removeActivity(activity: Activity) {
        // Removes only the first occurrence, and an activity that is not in the stack is ignored.
        activityStack.remove(activity)
    }

    // ==============================================================
    // =                       Activity 结束                      =
    // ==============================================================

    /** 结束顶部 Activity */
    fun finishTopActivity() {
        // Targets the raw top even if it is already finishing. In that case finishActivity does
        // nothing and the entry stays.
        getTopActivity()?.let { finishActivity(it) }
    }

    /** 结束第一个匹配类型的 Activity */
    fun finishFirstOf(cls: Class<*>) {
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                finishActivity(activity)
                // Breaking right after finishActivity ends the loop, so the iterator is not
                // advanced over the stack that finishActivity just shrank. Only the oldest
                // matching activity is finished.
                break
            }
        }
    }

    /** 结束一个 Activity */
    fun finishActivity(activity: Activity?) {
        // Null is ignored. An activity that is already finishing is neither finished again nor
        // removed from the stack.
        if (activity != null && !activity.isFinishing) {
            activity.finish()
            activityStack.remove(activity)
        }
    }

    /** 结束所有 Activity */
    fun finishAllActivities() {
        // Calls finish() on each entry that is not already finishing. Nothing is removed inside
        // the loop; the stack is emptied in one step after it.
        for (activity in activityStack) {
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack.clear()
    }

    /** 退出除指定 Activity 外的所有页面 */
    fun finishAllExcept(cls: Class<*>) {
        // finishActivity 会修改栈，遍历副本
        for (activity in activityStack.toList()) {
            // Uses an exact class match, so every activity whose class is not exactly cls is
            // finished, including subclasses of cls.
            if (activity != null && activity.javaClass != cls) {
                finishActivity(activity)
            }
        }
    }

    // ==============================================================
    // =                      IM 退出 / 注销                      =
    // ==============================================================

    /** 彻底退出 App */
    fun exitApp() {
        // Teardown runs in this order: leave the current IM room, stop the room foreground
        // service, clear room data, destroy the voice engine, clear the App ViewModel store,
        // release the session, clear subscriptions, finish every activity, then end the process.
        try {
            // Leaving the room is skipped when no IM room id is cached.
            val rid = CurrentRoomCache.getInstance().getImRid()
            if (rid != null) {
                RoomManager.getInstance().exitRoom(rid, null)
            }
            // Without appContext (initViewModel never ran, or clearContext was called), the
            // service is not stopped here.
            val ctx =appContext
            if (ctx != null) ForegroundNotificationService.stopRoomSession(ctx)

            chatRoomViewModel?.clearRoomData()
            ZegoVoiceManager.getInstance().destroy()

            App.app?.viewModelStore?.clear()
            UserSessionManager.getInstance().release()

            disposables.clear()
            finishAllActivities()

            // Killing the process discards all remaining in-memory state, including this
            // singleton.
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            // An exception in any step above skips the steps after it; it is printed, and the
            // process exits with status 1 instead of 0.
            e.printStackTrace()
            System.exit(1)
        }
    }
    /**
     * Afterwards, invite accept and decline handlers do nothing, because they reach the ViewModel
     * through null-safe calls. isTopActivity then falls back to the stack. Calling initViewModel
     * restores both fields.
     */
    fun clearContext(){
        appContext=null
        chatRoomViewModel=null
    }

    // ==============================================================
    // =                     Dialog Queue  START                    =
    // ==============================================================

    fun showFirstTopUpPromo(activity: FragmentActivity, manager: FragmentManager, USER_BASE_INFO_TABLE_uid: String?=null, INFO_TABLE_uid: String?=null){
        // Outside the chat room, the balance-insufficient dialog is shown at once. Inside it, a
        // BalanceInsufficientTask is handed to DialogQueue instead. In both branches the two uid
        // arguments pass through unchanged and may be null.
        if (activity !is ChatRoomActivity) {
            LogHelper.error(
                "FirstTopUpPromoManager",
                "直接弹窗即可->"
            )
            FirstTopUpPromoManager.showBalanceInsufficientDialog(
                activity,
                USER_BASE_INFO_TABLE_uid,
                INFO_TABLE_uid
            )
        } else {
            LogHelper.verbose("FirstTopUpPromoManager", "加入到房间弹窗队列")
            // Passes the task class together with a lambda that builds the task from the same
            // activity, fragment manager and uids.
            DialogQueue.instance.enqueue(
                BalanceInsufficientTask::class.java
            ) {
                    BalanceInsufficientTask(
                    activity,
                    manager,
                    USER_BASE_INFO_TABLE_uid,
                    INFO_TABLE_uid
                )
            }
            LogHelper.verbose("FirstTopUpPromoManager", "触发首充礼包->")
            // The manual trigger runs only in the chat room branch, after the task has been
            // enqueued.
            FirstTopUpPromoManager.triggerManually()

        }
    }

    // 使用 CompositeDisposable 管理所有订阅
    private val disposables = CompositeDisposable()

    // ==============================================================
    // =                         弹窗相关                           =
    // ==============================================================
    /**
     * 显示信息提示对话框
     * @param message 提示内容
     *
     * @param listener 按确认键后执行
     */

    fun showMessageDialog(message: String, listener: Runnable?) {
        // Uses the raw top entry, which may be finishing. When there is no top, the method only
        // logs and returns, and listener never runs.
        val activity = getTopActivity()
        if (activity == null) {
            LogHelper.error("AppManagerTag", "No activity available to show dialog")
            return
        }
        // 确保在UI线程显示Dialog
        activity.runOnUiThread {
            // Any exception while building or showing the dialog is logged and swallowed, and no
            // dialog appears.
            try {

                // The dialog is not cancelable, so the positive button is the only way out; it
                // dismisses first and then runs listener.
                AlertDialog.Builder(activity)
                    .setTitle(ResourceHelper.getString(
                        AppResources.StringIds.dialogTitle))
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(ResourceHelper.
                    getString(AppResources.StringIds.okText)) { dialog, _ ->

                        dialog.dismiss()
                        listener?.run() // 如果 listener 不为 null，则在此处执行 run() 方法
                    }
                    .show()

            } catch (e: Exception) {
                LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
            }
        }
    }

    /**
     * 显示确认对话框
     * @param resultCallback 按钮点击事件的回调
     */
    fun showCommCallback( resultCallback: ResultCallback?) {
        val activity = getTopActivity()
        if (activity == null) {
            LogHelper.error("AppManagerTag", "No activity available to show dialog")
            return
        }
        // 确保在UI线程显示Dialog
        activity.runOnUiThread {
            try {
                // Confirm passes true to resultCallback, and cancel does nothing, so the callback
                // never receives false from this dialog.
                val dialog= CommDialogFragment.newWithConfirm(
                    null,
                    ResourceHelper.
                    getString(AppResources.StringIds.confirmTitle),
                    ResourceHelper.
                    getString(AppResources.StringIds.confirmText),

                    object : CommDialogFragment.ConfirmCancelListener {
                        override fun onConfirm() {
                            if (resultCallback != null)
                                resultCallback?.onResult(true)
                            }
                        override fun onCancel() {
                                // 不处理
                            }
                        }
                )

                // The FragmentActivity cast throws if the top activity is not one. The catch below
                // logs that exception, and the dialog is not shown.
                dialog.isCancelable = false
                (activity as FragmentActivity).supportFragmentManager.let { dialog.show(it,
                    "CommDialogFragment") }
            } catch (e: Exception) {
                LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
            }
        }
    }


    /**
     * 显示管理员邀请对话框
     * @param inviteData 邀请信息
     */

    fun showInviteAdminDialogPublic(isAutoRejoin: Boolean,inviteData: NimCustomMessageInviteAdminData ) {
        val activity = getTopActivity()
        if (activity == null) {
            LogHelper.error("AppManagerTag", "No activity available to show dialog")
            return
        }
        // Captured because inside the object expressions below, this refers to the anonymous
        // listener, not to AppManager.
        val appManager = this
        // 确保在UI线程显示Dialog
        activity.runOnUiThread {
            try {
                val dialog = ChatRoomInviteAdminDialogFragment.newInstance(isAutoRejoin, inviteData)
                dialog.isCancelable = false
                dialog.setListener(object : ChatRoomInviteAdminDialogFragment.Listener {
                    override fun onAccept() {
                        appManager.chatRoomViewModel?.let {
                            // Inside the outer let, it is the ViewModel. The inner let rebinds it
                            // to the context only for keepJoinRoom, so the accept call after it
                            // still goes to the ViewModel. With isAutoRejoin set, the rejoin is
                            // requested before the admin invite is accepted.
                            if(isAutoRejoin) appManager.appContext?.let {
                                RoomManager.getInstance().keepJoinRoom(it)
                            }
                            it.    inviteAdminAccept(

                                object : ChatRoomViewModel.OnInviteResultCallback {
                                    override fun onSuccess() {}

                                    override fun onLoading() {}

                                    // Only errors reach the user, as a toast when a message is
                                    // present. Success and loading are ignored.
                                    override fun onError(errorMessage: String?) {
                                        errorMessage?.
                                        let { ToastUtils.
                                        showToastMessage(it) }

                                    }
                                }
                            )
                        }
                    }

                    // Declining needs no rejoin. Like accept, it does nothing while
                    // chatRoomViewModel is null.
                    override fun onDecline() {
                        appManager.chatRoomViewModel?.let {
                            it.   adminInviteReject(
                                object : ChatRoomViewModel.OnInviteResultCallback {
                                    override fun onSuccess() {}

                                    override fun onLoading() {}

                                    override fun onError(errorMessage: String?) {
                                        errorMessage?.
                                        let { ToastUtils.
                                        showToastMessage(it) }

                                    }
                                }
                            )
                        }
                    }
                })
                (activity as FragmentActivity).supportFragmentManager.let { dialog.show(it, "CommDialogFragment") }
            } catch (e: Exception) {
                LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
            }
        }

    }

    /**
     * 显示麦位邀请上麦对话框
     * @param inviteData 邀请信息
     */
    fun showInviteOnMicDialogPublic(isRejoin: Boolean,inviteData: NimCustomMessageInviteData) {
        val activity = getTopActivity()
        if (activity == null) {
            LogHelper.error("AppManagerTag", "No activity available to show dialog")
            return
        }
        val appManager = this
        activity.runOnUiThread {
            try {
                val dialog  = ChatRoomInviteOnMicDialogFragment.newInstance(isRejoin, inviteData)
                dialog.isCancelable = false
                dialog.setListener( object : ChatRoomInviteOnMicDialogFragment.Listener {
                    override fun onAccept() {
                        // Only a LifecycleOwner host gets the permission request. Any other host
                        // accepts directly, without asking.
                        val lifecycleOwner = activity as? LifecycleOwner
                        LogHelper.verbose("AppManagerTag","receiveInvitations lifecycleOwner is null? = ${lifecycleOwner==null}")
                        if(lifecycleOwner!=null)
                            // The coroutine runs in the host lifecycleScope, so it is cancelled if
                            // the host is destroyed before the permission result arrives. The
                            // invite is accepted only when requestSecondPermission returns true.
                            lifecycleOwner.lifecycleScope.launch {
                            if(PermissionHelper.requestSecondPermission
                                (activity,lifecycleOwner.lifecycleScope)){
                                appManager.chatRoomViewModel?.let {
                                    if(isRejoin) appManager.appContext?.let {
                                        RoomManager.getInstance().
                                        keepJoinRoom(it)
                                    }
                                    // The position comes from the invite. The inviter uid falls
                                    // back to 0L when any link in the inviter chain is null.
                                    it.micInviteAccept(inviteData.position,
                                        inviteData.inviter?.user_info?.user_base_info?.uid ?:
                                        0L,object : ChatRoomViewModel.OnInviteResultCallback {
                                            override fun onSuccess() {}

                                            override fun onLoading() {}

                                            override fun onError(errorMessage: String?) {
                                                errorMessage?.let {
                                                    ToastUtils.showToastMessage(it) } }
                                        })
                                }
                            }

                        }
                        else appManager.chatRoomViewModel?.let {
                            // Follows the same accept path as the coroutine branch, but without a
                            // permission check.
                            if(isRejoin) appManager.appContext?.let {
                                RoomManager.getInstance().keepJoinRoom(it)
                            }
                            it.micInviteAccept(inviteData.position,
                                inviteData.inviter?.user_info?.user_base_info?.uid ?:
                                0L,object : ChatRoomViewModel.OnInviteResultCallback {
                                    override fun onSuccess() {}

                                    override fun onLoading() {}

                                    override fun onError(errorMessage: String?) {
                                        errorMessage?.let {
                                            ToastUtils.showToastMessage(it) } }
                                })
                        }
                    }

                    override fun onDecline() {
                        appManager.chatRoomViewModel?.let {
                            // Reject sends the same position and inviter uid, with the same 0L
                            // fallback, as accept.
                            it.micInviteReject(inviteData.position,
                                inviteData.inviter?.user_info?.user_base_info?.uid ?:
                                0L,object : ChatRoomViewModel.OnInviteResultCallback {
                                    override fun onSuccess() {}

                                    override fun onLoading() {}

                                    override fun onError(errorMessage: String?) {
                                        errorMessage?.let {
                                            ToastUtils.showToastMessage(it) } }
                                })
                        } }
                })
                (activity as FragmentActivity).supportFragmentManager.let { dialog.show(
                    it,
                    "showInviteMicOnDialog"
                ) }

            } catch (e: Exception) {
                LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
            }
        }
    }


    /**
     * 显示加入房间失败对话框
     *
     */

    fun showJoinFailedDialog(msgContent: String?) {
        val activity = getTopActivity()
        if (activity == null) {
            LogHelper.error("AppManagerTag", "No activity available to show dialog")
            return
        }

        activity.runOnUiThread {
            try {

                // A null msgContent falls back to the fixed English text. The single button has an
                // empty listener, so confirming only closes the dialog.
                CommDialogFragment.newConfirmOnly(
                    null,
                    msgContent?:"join room failure!",
                    ResourceHelper.
                    getString(AppResources.StringIds.okText),{
                    }).let { dialog  ->
                        dialog.isCancelable = false
                        (activity as FragmentActivity).supportFragmentManager.
                        let { dialog.show(it, "CommDialogFragment") }
                        }

            } catch (e: Exception) {
                LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
            }
        }
    }

    /**
     * 显示确认对话框
     * @param resultCallback 按钮点击事件的回调
     */
    fun showConfirmDialog( resultCallback: ResultCallback?) {
            val activity = getTopActivity()
            if (activity == null) {
                LogHelper.error("AppManagerTag", "No activity available to show dialog")
                return
            }

            // 确保在UI线程显示Dialog
            activity.runOnUiThread {
                try {
                    // One-button variant of showCommCallback. The only outcome is true, delivered
                    // when confirm is pressed, and nothing happens when resultCallback is null.
                    CommDialogFragment.newConfirmOnly(
                        null,
                        ResourceHelper.
                        getString(AppResources.StringIds.confirmMessage),
                        ResourceHelper.
                        getString(AppResources.StringIds.confirmText),
                        CommDialogFragment.ConfirmListener {
                            if (resultCallback != null)
                                resultCallback?.onResult(true)
                        }
                    ).let { dialog  ->
                        dialog.isCancelable = false
                        (activity as FragmentActivity).supportFragmentManager.
                        let { dialog.show(it, "CommDialogFragment") }
                    }
                } catch (e: Exception) {
                    LogHelper.error("AppManagerTag", "Show dialog failed: ${e.message}")
                }
            }
    }
    // ==============================================================
    // =                         弹窗    END.                     =
    // ==============================================================



 // ==============================================================
    // =                   账号注销/退出登录 => 跳转/回调          =
    // ==============================================================


    /**
     * 统一处理注销/退出后的跳转逻辑
     * @param isDeleted true: 注销账号，跳转到注销成功页面
     *                  false: 主动退出，直接跳转到登录页
     */
    fun navigateAfterLogout(isDeleted: Boolean) {
        // Both branches act on getTopValidActivity, so stale top entries are pruned first, and
        // nothing happens if no live activity remains.
        if (isDeleted) {
            // 注销账号：跳转到注销成功页面
            handleAccountDeleted()
        } else {
            // 主动退出：直接跳转到登录页
            gotoLogin()
        }
    }

    fun gotoLogin(){
        val activity = getTopValidActivity()
        if(activity == null) return
        // Skips starting the login page when it is already the live top activity.
        if(activity !is UserLoginHomePageActivity){
            UserLoginHomePageActivity.start(activity)
        }
    }
    fun handleAccountDeleted() {
        val activity = getTopValidActivity() ?: return
        // From the login page, the delete-success page is started. From any other page, the login
        // page is started through startWithTaskStack instead, and the success page is not shown by
        // this call.
        if(activity is UserLoginHomePageActivity){
            AccountDeleteSuccessActivity.start(activity) }
        else{ UserLoginHomePageActivity.startWithTaskStack(activity) }
    }

}
