/*
 * Base dialog for previewing a bag item. It inflates a shared layout, asks the subclass for a
 * preview view, and adds that view to the content container. An item arriving on the bus fills the
 * name, the use/using/remove buttons and the remaining time, lets the subclass draw it, and starts
 * a countdown that updates every second. Use and remove clicks post the item back on the bus.
 * Result events then switch the buttons.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.DialogAvatarPreviewBinding
import com.normevex.vocoo.ktx.formatRemainingTime
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem
import com.normevex.vocoo.ui.common.BaseDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BasePreviewDialog: BaseDialogFragment() {
    /**
     * Set in onCreateView. Any access before that throws, because the property is lateinit.
     */
    protected lateinit var rootBinding: DialogAvatarPreviewBinding
    abstract fun createPreviewView(container: ViewGroup): View
    abstract fun bindItem(bagItem: ResponseBagItem)

    // 可覆写：默认都显示；需要隐藏的子类重写返回 false
    protected open fun shouldShowUsing(): Boolean = true
    /**
     * Returning false skips both the expire label and the countdown, but the time text is still
     * set once when the item arrives.
     */
    protected open fun shouldShowExpire(): Boolean = true

    override fun initToolbar() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootBinding = DialogAvatarPreviewBinding.inflate(inflater, container, false)
        return rootBinding.root
    }

    override fun loadData() {
        // The container is passed so the subclass can inflate against it without attaching. The
        // base is the only place that adds the view.
        val previewView = createPreviewView(rootBinding.content)
        rootBinding.content.addView(previewView)
    }

    /**
     * Holds at most one running countdown, so a new item or a destroyed view can stop the old one.
     */
    private var countdownJob: Job? = null

    private fun startCountdown(item: ResponseBagItem) {
        // 立即取消上一次，避免重入时旧任务继续跑
        cancelCountdown()

        countdownJob = lifecycleScope.launch {
            delay(1_000) // 第一秒先不触发
            while (true) {
                val text = formatRemainingTime(item.expire_at)
                // A blank text is treated as nothing left to show. The expire label becomes
                // INVISIBLE rather than GONE, so the layout keeps its space.
                val hasValue = text.isNotBlank()

                rootBinding.expire.visibility = if (hasValue) View.VISIBLE else View.INVISIBLE
                rootBinding.time.text = text

                // cancelCountdown here cancels this same job, and the break ends the loop even
                // before the cancellation is noticed.
                if (!hasValue) {
                    // 剩余时间为空就取消
                    cancelCountdown()
                    break
                }
                delay(1_000)
            }
        }
    }

    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    override fun onDestroyView() {
        cancelCountdown() // 页面销毁时务必取消，防泄漏
        super.onDestroyView()
    }

    override fun bindListeners() {
        lifecycleScope.launch {
            // Each item delivered here rebinds everything. If a second item arrives, the name,
            // buttons and countdown switch to it.
            EventBus.observe<ResponseBagItem>("KEY_BAG_PREVIEW", lifecycleScope, replay = 1) { item ->
                // UI 基础绑定
                rootBinding.name.text = item.name
                bindItem(item)

                // --- 使用/下架按钮 ---
                if (shouldShowUsing()) {
                    // When shouldShowUsing is false, this block leaves using untouched, but the
                    // result observers below still set it.
                    rootBinding.using.visibility = if (item.isUsed()) View.VISIBLE else View.GONE
                }
                // use and remove are always opposite. For example, isUsed() true gives use GONE
                // and remove VISIBLE.
                rootBinding.use.visibility = if (item.isUsed()) View.GONE else View.VISIBLE
                rootBinding.remove.visibility = if (item.isUsed()) View.VISIBLE else View.GONE

                // --- 倒计时 ---
                val durationText = formatRemainingTime(item.expire_at)
                rootBinding.time.text = durationText

                if (shouldShowExpire()) {
                    rootBinding.expire.visibility = if (durationText.isNotBlank()) View.VISIBLE else View.INVISIBLE
                    startCountdown(item)
                }

                // --- 事件处理 ---
                rootBinding.use.setDebouncedClickListener {
                    EventBus.post("KEY_BAG_USE", item, lifecycleScope)
                }
                rootBinding.remove.setDebouncedClickListener {
                    EventBus.post("KEY_BAG_REMOVE", item, lifecycleScope)
                }
            }
        }
        lifecycleScope.launch {
            // Only a true result changes the buttons. A false result leaves them as they were.
            EventBus.observe<Boolean>("KEY_BAG_USE_RESULTS", lifecycleScope, false, 0) { res ->
                if (res) {
                    rootBinding.using.visibility = View.VISIBLE
                    rootBinding.remove.visibility = View.VISIBLE
                    rootBinding.use.visibility = View.GONE
                }
            }
            // This mirrors the use result: after a successful remove, only the use button remains
            // visible.
            EventBus.observe<Boolean>("KEY_BAG_REMOVE_RESULTS", lifecycleScope, false, 0) { res ->
                if (res) {
                    rootBinding.use.visibility = View.VISIBLE
                    rootBinding.using.visibility = View.GONE
                    rootBinding.remove.visibility = View.GONE
                }
            }
        }
    }

}
