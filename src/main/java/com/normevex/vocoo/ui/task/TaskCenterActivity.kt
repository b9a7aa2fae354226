/*
 * Shows a task list fetched through TaskViewModel, under a title bar and lucky-draw wheel that
 * slide up with the list while the title background fades in. Each list result puts the first
 * group into taskAdapter and appends an optional title adapter plus a task adapter for every later
 * group into one QuickAdapterHelper chain. Claim taps run one request at a time, and each returned
 * reward tier becomes a queued dialog, shown one after another. A wheel tap requests the daily
 * lottery detail and opens its dialog, whose dismissal reports a close through
 * DailyLotteryViewModel. onResume reloads both the wheel visibility and the task list.
 */
package com.normevex.vocoo.ui.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityTaskCenterBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.handleDebouncedClick
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse
import com.normevex.vocoo.models.remote.response.task.TaskClaimResponse
import com.normevex.vocoo.models.remote.response.task.TaskClaimTier
import com.normevex.vocoo.models.remote.response.task.TaskGroup
import com.normevex.vocoo.models.remote.response.task.TaskItem
import com.normevex.vocoo.models.remote.response.task.TaskListResponse
import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseBottomAdapter
import com.normevex.vocoo.ui.dialog.DailyLotteryDialogFragment
import com.normevex.vocoo.ui.task.adapter.TaskAction as TaskActionState
import com.normevex.vocoo.ui.task.adapter.TaskCenterGroupTitleAdapter
import com.normevex.vocoo.ui.task.adapter.TaskCenterTaskAdapter
import com.normevex.vocoo.ui.task.dialog.TaskClaimRewardDialogFragment
import com.normevex.vocoo.ui.task.dialog.TaskDisabledTipsDialogFragment
import com.normevex.vocoo.ui.wallet.RechargeActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.dailyLottery.DailyLotteryViewModel
import com.normevex.vocoo.viewmodel.task.TaskViewModel
import common.http.models.NetStatus
import common.utils.LogHelper

/**
 * 任务中心页面
 * - 采用 XML + ViewBinding
 * - RecyclerView + BaseQuickAdapter 构建分组列表与底部占位
 * - Header 跟随 RecyclerView 滚动平移
 * - 支持任务分组列表与接口数据绑定
 */
class TaskCenterActivity : BaseActivity() {

    /**
     * Assigned only in createBinding, which stores it before returning it; every listener,
     * observer callback and helper below reads it, so none may run before that.
     */
    private lateinit var binding: ActivityTaskCenterBinding

    private val taskViewModel: TaskViewModel by viewModels { ViewModelFactory.getInstance(application) }
    private val dailyLotteryViewModel: DailyLotteryViewModel by viewModels { ViewModelFactory.getInstance(application) }

    /**
     * Holds the first group's tasks and is the base adapter of concatAdapter; later groups get
     * their own adapters in rebuildTaskGroups.
     */
    private val taskAdapter: TaskCenterTaskAdapter by lazy { createTaskAdapter() }
    /**
     * Every adapter appended for the second and later groups, kept so the next list result can
     * remove exactly those before adding new ones.
     */
    private val taskGroupAdapters = mutableListOf<BaseQuickAdapter<*, *>>()
    private val concatAdapter: QuickAdapterHelper by lazy { createBottomConcatAdapter() }

    private val backgroundColor: Int by lazy { resolveBackgroundColor() }
    /**
     * Scroll distance in pixels over which the title background goes from transparent to opaque,
     * equal to 170dp.
     */
    private val scrollThreshold: Float by lazy { resolveScrollThreshold() }

    /**
     * One entry per claimed tier, holding only rewards that pass hasRewardContent, drained front
     * to back by showNextRewardDialog.
     */
    private val rewardDialogQueue = ArrayDeque<List<TaskRewardInfo>>()
    /**
     * True from showing a reward dialog until its dismiss callback runs, so two reward dialogs
     * never stack.
     */
    private var isRewardDialogShowing = false
    /**
     * Task code of the claim in flight, or null when none runs; cleared on both success and error.
     */
    private var pendingClaimTaskCode: String? = null
    /**
     * Set by a wheel tap and cleared when a detail result arrives; while false, detail results are
     * ignored.
     */
    private var lotteryDetailRequested = false // 标记是否已请求抽奖详情

    /**
     * Running sum of dy since the listener was attached, so it tracks how far the content has
     * scrolled; reloading data does not reset it.
     */
    private var scrollOffset: Int = 0
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
            // Negating the offset moves the header up by the same pixels the list moved, so it
            // appears attached to the content.
            binding.llTitle.translationY = -scrollOffset.toFloat()
            // 同步抽奖轮盘容器的位置，使其跟随 RecyclerView 一起滚动
            binding.luckyDrawWheelOccupySpace.translationY = -scrollOffset.toFloat()
            updateTitleBackgroundAlpha(scrollOffset)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityTaskCenterBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Observers configured in initAdapters via ViewModel LiveData
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.bottom.applyBottomInsetPadding(0)

        setToolbarTitle(getFormattedString(R.string.task_center_title))
        setTitleText(getFormattedString(R.string.task_center_default_group_title))
        updateTitleBackgroundAlpha(0)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The RecyclerView gets the helper's combined adapter, so adapters added or removed in
        // rebuildTaskGroups show up in the same list.
        binding.recyclerView.adapter = concatAdapter.adapter
        binding.recyclerView.addOnScrollListener(scrollListener)

        // 根据缓存的开关初始化抽奖轮盘显示状态
        updateLuckyDrawWheelVisibility()
    }

    override fun initAdapters() {
        taskViewModel.taskListLiveData.observe(this) { status ->
            onTaskListStatus(status)
        }
        taskViewModel.taskClaimLiveData.observe(this) { status ->
            onTaskClaimStatus(status)
        }
        dailyLotteryViewModel.dailyLotteryDetailLiveData.observe(this) { status ->
            onDailyLotteryDetailStatus(status)
        }
        dailyLotteryViewModel.dailyLotteryPopupCloseLiveData.observe(this) { status ->
            onPopupCloseStatus(status)
        }
    }

    override fun onDestroy() {
        binding.recyclerView.removeOnScrollListener(scrollListener)
        rewardDialogQueue.clear()
        pendingClaimTaskCode = null
        lotteryDetailRequested = false
        isRewardDialogShowing = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 刷新抽奖轮盘显示状态（与任务列表一同刷新）
        updateLuckyDrawWheelVisibility()
        // refresh = true on every resume, so coming back from recharge or a scheme target reloads
        // task states.
        taskViewModel.getTaskList(refresh = true)
    }

    override fun initExtras() {
        // 抽奖轮盘点击事件
        binding.luckyDrawWheelOccupySpace.handleDebouncedClick {
            onLuckyDrawWheelClick()
        }
    }

    // ---------- UI helpers ----------

    private fun setTitleText(text: String) {
        binding.lyTitleBar.tvTitle.setText(text)
        // Resets the wheel image on every title change, which includes every task list result.
        binding.luckyDrawWheel.setImageResource(R.drawable.ic_lucky_draw_wheel)
    }

    private fun updateTitleBackgroundAlpha(scrollOffset: Int) {
        // Negative offsets clamp to 0 and the ratio caps at 1. Example: at 3x density the
        // threshold is 510px, so an offset of 255px gives progress 0.5 and alpha 127; 510px or
        // more gives 255.
        val progress = (scrollOffset.coerceAtLeast(0).toFloat() / scrollThreshold).coerceIn(0f, 1f)
        val alpha = (progress * 255f).toInt()
        val color = Color.argb(
            alpha,
            Color.red(backgroundColor),
            Color.green(backgroundColor),
            Color.blue(backgroundColor)
        )
        binding.llTitle.setBackgroundColor(color)
    }

    /**
     * 根据缓存的抽奖入口状态中的 lottery_entry_visible 字段，控制抽奖轮盘图标的显示/隐藏。
     */
    private fun updateLuckyDrawWheelVisibility() {
        val cached = AppPreferences.getInstance().dailyLotteryEntryStatus
        // Visible only when a cached status exists and its flag is exactly true; a missing cache
        // or null flag hides both the icon and its click area.
        val visible = cached?.lottery_entry_visible == true
        binding.luckyDrawWheel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.luckyDrawWheelOccupySpace.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // ---------- Adapter creation ----------

    private fun createTaskAdapter(): TaskCenterTaskAdapter {
        return TaskCenterTaskAdapter(
            onTaskActionClick = { item, action -> onTaskActionClick(item, action) },
            onDisabledTaskClick = { item -> onDisabledTaskClick(item) })
    }

    private fun createBottomConcatAdapter(): QuickAdapterHelper {
        val adapter = QuickAdapterHelper.Builder(taskAdapter).build()
        // A BaseBottomAdapter whose item is 170dp in pixels is registered through
        // addBeforeAdapter, while group adapters later go through addAfterAdapter.
        val footerAdapter = BaseBottomAdapter().apply {
            item = dpToPxApp(170)
        }
        adapter.addBeforeAdapter(footerAdapter)
        return adapter
    }

    // ---------- Callbacks handling ----------

    private fun onTaskListStatus(status: NetStatus<TaskListResponse>) {
        handleNetStatus(status = status) { data -> handleTaskList(data) }
        if (status.status == NetStatus.Status.ERROR) {
            status.message
        }
    }

    /**
     * Errors clear the pending code so claim can be tapped again; success clears it inside
     * handleTaskClaim.
     */
    private fun onTaskClaimStatus(status: NetStatus<TaskClaimResponse>) {
        handleNetStatus(status = status) { data -> handleTaskClaim(data) }
        if (status.status == NetStatus.Status.ERROR) {
            pendingClaimTaskCode = null
        }
    }

    private fun handleTaskClaim(data: TaskClaimResponse) {
        pendingClaimTaskCode = null
        enqueueClaimRewards(data.rewards.orEmpty())
    }

    private fun handleTaskList(data: TaskListResponse) {
        showTaskGroups(data.groups.orEmpty())
    }

    /**
     * The first group's title goes to the title bar instead of the list, falling back to the
     * default string when missing or blank. An empty groups list shows the default title, an empty
     * first adapter, and removes all later group adapters.
     */
    private fun showTaskGroups(groups: List<TaskGroup>) {
        val firstGroup = groups.firstOrNull()
        val title = firstGroup?.title?.takeIf { it.isNotBlank() }
            ?: getFormattedString(R.string.task_center_default_group_title)
        setTitleText(title)
        taskAdapter.submitList(firstGroup?.list.orEmpty())
        val remainingGroups = groups.drop(1)
        rebuildTaskGroups(remainingGroups)
    }

    private fun rebuildTaskGroups(groups: List<TaskGroup>) {
        // Removing the previous round's adapters first keeps repeated refreshes from duplicating
        // groups.
        taskGroupAdapters.forEach { concatAdapter.removeAdapter(it) }
        taskGroupAdapters.clear()
        // A title row is added only when title_visible is exactly true and the title is not blank,
        // so the !! below cannot meet null; each title lands directly before its group's tasks, in
        // response order.
        groups.forEach { group ->
            if (group.title_visible == true && !group.title.isNullOrBlank()) {
                val titleAdapter = TaskCenterGroupTitleAdapter().apply {
                    item = group.title!!
                }
                concatAdapter.addAfterAdapter(titleAdapter)
                taskGroupAdapters.add(titleAdapter)
            }
            val adapter = TaskCenterTaskAdapter(
                onTaskActionClick = { item, action -> onTaskActionClick(item, action) },
                onDisabledTaskClick = { item -> onDisabledTaskClick(item) })
            adapter.submitList(group.list.orEmpty())
            concatAdapter.addAfterAdapter(adapter)
            taskGroupAdapters.add(adapter)
        }
    }

    /**
     * CLAIM needs a non-blank task_code and GO a non-blank jump_target, otherwise a toast is
     * shown; COMPLETE taps do nothing.
     */
    private fun onTaskActionClick(item: TaskItem, action: TaskActionState) {
        when (action) {
            TaskActionState.CLAIM -> {
                val code = item.task_code.orEmpty()
                if (code.isBlank()) {
                    showToast(getFormattedString(R.string.task_action_unavailable))
                    return
                }
                // Only one claim request runs at a time. Taps are ignored while
                // pendingClaimTaskCode is set, and the claim result clears it.
                if (pendingClaimTaskCode != null) {
                    return
                }
                pendingClaimTaskCode = code
                taskViewModel.claimTask(taskCode = code, refresh = true)
            }

            TaskActionState.GO -> {
                val targetUrl = item.jump_target.orEmpty()
                if (targetUrl.isBlank()) {
                    showToast(getFormattedString(R.string.task_action_unavailable))
                    return
                }
                when (targetUrl) {
                    "vocoo://recharge" -> RechargeActivity.start(this)
                    "vocoo://home/popular" -> {
                        val intent = Intent().apply {
                            putExtra("EXTRA_ROUTE_TARGET", "ROUTE_TARGET_HOME_POPULAR")
                        }
                        // Returns RESULT_OK with a route extra and closes this screen; the caller
                        // only receives it when launched through startForResult.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    else -> SchemeRouter.route(this, targetUrl)
                }
            }

            TaskActionState.COMPLETE -> Unit
        }
    }

    private fun enqueueClaimRewards(tiers: List<TaskClaimTier>) {
        // The queue is replaced, not extended, so unshown rewards from an earlier claim are
        // dropped.
        rewardDialogQueue.clear()
        // Example: a tier whose only reward has blank icon, blank name and count 0 is skipped,
        // while a tier holding [name set, count 0] and [count 5] becomes one entry of two rewards.
        tiers.forEach { tier ->
            val filteredRewards = tier.rewards.orEmpty().filter { hasRewardContent(it) }
            if (filteredRewards.isNotEmpty()) {
                rewardDialogQueue.addLast(filteredRewards)
            }
        }
        showNextRewardDialog()
        // Reloads the list right after queuing, without waiting for the dialogs, so the claimed
        // task's state updates.
        taskViewModel.getTaskList(refresh = false)
    }

    private fun hasRewardContent(reward: TaskRewardInfo): Boolean {
        val hasIcon = !reward.icon.isNullOrBlank()
        val hasName = !reward.name.isNullOrBlank()
        // A null count counts as 0, so one non-blank icon or name is enough to keep the reward.
        val hasCount = (reward.count ?: 0L) > 0L
        return hasIcon || hasName || hasCount
    }

    private fun showNextRewardDialog() {
        if (isRewardDialogShowing) return
        if (rewardDialogQueue.isEmpty()) return
        // On a finishing or destroyed activity nothing is shown and the queued entry stays.
        if (isFinishing || isDestroyed) return

        val next = rewardDialogQueue.removeFirst()
        isRewardDialogShowing = true
        val dialog = TaskClaimRewardDialogFragment.newInstance(next)
        // This callback alone clears isRewardDialogShowing and advances the queue.
        dialog.setDismissCallback {
            onRewardDialogDismissed()
        }
        dialog.show(supportFragmentManager, "TaskClaimRewardDialog")
    }

    private fun onRewardDialogDismissed() {
        isRewardDialogShowing = false
        showNextRewardDialog()
    }

    private fun resolveBackgroundColor(): Int = com.normevex.vocoo.ktx.getColor(R.color.task_center_title_bg)

    private fun resolveScrollThreshold(): Float = dpToPxApp(170).toFloat()

    private fun onDisabledTaskClick(item: TaskItem) {
        val message = item.disabled_toast_body.orEmpty()
        // A blank or missing button text falls back to the default string; the message passes
        // through even when empty.
        val button = item.disabled_toast_button.orEmpty().ifBlank { getFormattedString(R.string.task_disabled_tips_button) }
        TaskDisabledTipsDialogFragment.newInstance(message, button)
            .show(supportFragmentManager, "TaskDisabledTipsDialog")
    }

    // ---------- Daily lottery 相关处理 ----------

    /**
     * 点击抽奖轮盘按钮，仅发起请求并等待返回后弹出抽奖弹窗
     */
    @SuppressLint("CheckResult")
    private fun onLuckyDrawWheelClick() {
        // 防重复请求
        if (lotteryDetailRequested) return
        // The flag stays set until a result arrives, so taps during loading send no further
        // requests.
        lotteryDetailRequested = true
        // 强制请求接口，返回后统一结果处理，避免重复发起 & 直接在回调中弹出
        dailyLotteryViewModel.getDailyLotteryDetail(forceRefresh = true)
    }

    /**
     * 统一处理 getDailyLotteryDetail 的返回结果
     */
    private fun onDailyLotteryDetailStatus(status: NetStatus<DailyLotteryDetailResponse>) {
        // Results arriving while no wheel request is outstanding are ignored, so only a tap can
        // open the dialog.
        if (!lotteryDetailRequested) return
        handleNetStatus(
            status = status,
            onSuccess = { detail ->
                handleDailyLotteryDetail(detail)
            }
        )
        // Only an error resets the flag here; success resets it in handleDailyLotteryDetail, and
        // loading leaves it set.
        if (status.status == NetStatus.Status.ERROR) {
            lotteryDetailRequested = false
        }
    }

    /**
     * 处理抽奖详情数据：仅在 visible 为 true 时弹出抽奖弹窗
     */
    private fun handleDailyLotteryDetail(detail: DailyLotteryDetailResponse) {
        // 无论 visible 与否，本次请求都结束
        lotteryDetailRequested = false

        if (detail.visible != true) {
            // 未开启抽奖入口，提示并记录日志
            showToast("daily lottery detail not visible")
            LogHelper.debug("TaskCenterActivity", "daily lottery detail not visible")
            return
        }
        // Showing a DialogFragment after state is saved throws, so the dialog is skipped then, as
        // well as when finishing or destroyed.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return
        val dialog = DailyLotteryDialogFragment.newInstance(detail)
        dialog.setOnDismissCallback {
            // 关闭抽奖弹窗事件
            closeLotteryPopup()
        }
        dialog.show(supportFragmentManager, "DailyLotteryDialogFragment")
    }

    private fun closeLotteryPopup() {
        // 关闭抽奖弹窗事件
        dailyLotteryViewModel.closeDailyLotteryPopup(forceRefresh = false)
    }

    /**
     * The close result is only logged; neither outcome changes the screen.
     */
    private fun onPopupCloseStatus(status: NetStatus<Boolean>) {
        // 监听关闭弹窗返回结果
        if (status.status == NetStatus.Status.SUCCESS) {
            LogHelper.debug("TaskCenterActivity", "closeDailyLotteryPopup success")
        }
        if (status.status == NetStatus.Status.ERROR) {
            LogHelper.info("TaskCenterActivity", "closeDailyLotteryPopup failed: ${status.message}")
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskCenterActivity::class.java))
        }

        /**
         * Use this entry when the caller needs the home-popular route result that
         * onTaskActionClick sets.
         */
        fun startForResult(context: Context, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(context, TaskCenterActivity::class.java))
        }
    }
}
