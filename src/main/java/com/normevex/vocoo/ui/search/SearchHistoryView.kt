/*
 * Shows recent search keywords as wrapping chips, stored per scene in AppPreferences with the
 * newest first and capped at 50. Every change edits historyItems, writes it back with saveHistory
 * and then rebuilds all chips in renderHistory, so memory, storage and views stay in step. After
 * layout, ExpandToggleUpdater reads the flexbox line count to show the toggle and animate the
 * height. The whole view is visible only while the keyword is blank and the list has items.
 */
package com.normevex.vocoo.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.flexbox.FlexboxLayout
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ItemSearchHistoryBinding
import com.normevex.vocoo.databinding.ViewSearchHistoryBinding
import com.normevex.vocoo.ktx.animateViewHeight
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.setDebouncedClick

class SearchHistoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val tag = "SearchHistoryView"

    enum class HistoryScene {
        USER,
        FAMILY
    }

    private val binding = ViewSearchHistoryBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * In-memory copy of the current scene's history, with index 0 as the newest; chips are built
     * in this order.
     */
    private val historyItems = mutableListOf<String>()
    private var historyScene = HistoryScene.USER
    private var currentKeyword: String = ""
    private var isExpanded = false

    var onHistorySearch: ((String) -> Unit)? = null
    /**
     * Only requests clearing; the list is emptied when the host calls clearHistory.
     */
    var onClearAllHistoryRequest: (() -> Unit)? = null

    init {
        // 加载搜索历史
        reloadHistory()
        // Writes the loaded list straight back, so a stored list longer than 50 is cut down and an
        // empty one is stored as null.
        saveHistory()
        renderHistory()
        binding.deleteButton.setDebouncedClick {
            onClearAllHistoryRequest?.invoke()
        }
        binding.expandToggle.setDebouncedClick {
            isExpanded = !isExpanded
            // 180 degrees marks the expanded state; ExpandToggleUpdater and the reset paths keep
            // this rotation in line with isExpanded.
            binding.expandToggle.rotation = if (isExpanded) 180f else 0f
            animateHeight()
        }
    }

    private fun reloadHistory() {
        historyItems.clear()
        historyItems.addAll(readStoredHistory().take(MAX_HISTORY_SIZE))
    }

    private fun readStoredHistory(): List<String> {
        return when (historyScene) {
            // The two scenes read separate preference keys, and a missing value counts as an empty
            // list.
            HistoryScene.USER -> AppPreferences.getInstance().searchHistory ?: emptyList()
            HistoryScene.FAMILY -> AppPreferences.getInstance().familySearchHistory
                ?: emptyList()
        }
    }

    /** 写入 SP，列表为空时写入 null */
    private fun saveHistory() {
        // For example, 60 items store only the first 50, and an empty list stores null.
        val trimmed = historyItems.take(MAX_HISTORY_SIZE).ifEmpty { null }
        when (historyScene) {
            HistoryScene.USER ->
                AppPreferences.getInstance().searchHistory = trimmed

            HistoryScene.FAMILY ->
                AppPreferences.getInstance().familySearchHistory = trimmed
        }
    }

    fun recordSearch(keyword: String) {
        val normalized = keyword.trim()
        if (normalized.isEmpty()) return

        // Matching is exact and case-sensitive after trimming, so "Cat" and "cat" stay separate
        // entries.
        val existingIndex = historyItems.indexOf(normalized)
        if (existingIndex >= 0) {
            // 已有则移到顶部
            historyItems.removeAt(existingIndex)
            historyItems.add(0, normalized)
        } else {
            // 新增，插入到头部，超过上限从尾部删除
            historyItems.add(0, normalized)
            if (historyItems.size > MAX_HISTORY_SIZE) {
                historyItems.removeAt(historyItems.size - 1)
            }
        }

        saveHistory()
        renderHistory()
    }

    fun setHistoryScene(scene: HistoryScene) {
        // Choosing the current scene again is a no-op, so its expanded state is kept.
        if (historyScene == scene) return
        historyScene = scene
        isExpanded = false
        binding.expandToggle.rotation = 0f
        reloadHistory()
        saveHistory()
        renderHistory()
    }

    fun clearHistory() {
        historyItems.clear()
        isExpanded = false
        binding.expandToggle.rotation = 0f
        saveHistory()
        renderHistory()
    }

    fun setKeyword(text: String) {
        currentKeyword = text
        updateVisibility()
    }

    private fun renderHistory() {
        binding.historyFlexbox.removeAllViews()

        val inflater = LayoutInflater.from(context)
        historyItems.forEachIndexed { index, keyword ->
            val itemBinding = ItemSearchHistoryBinding.inflate(
                inflater,
                binding.historyFlexbox,
                false
            )
            itemBinding.historyText.text = keyword

            itemBinding.chipRoot.setDebouncedClick {
                onHistorySearch?.invoke(keyword)
            }

            itemBinding.deleteIcon.setDebouncedClick {
                // The index is fixed when the chip is built. Each change rebuilds all chips, so it
                // matches the list, and removeHistoryAt still ignores an index that is out of
                // range.
                removeHistoryAt(index)
            }

            // The 24dp chip height plus the 12dp bottom margin gives the 36dp per line that
            // animateHeight assumes.
            val lp = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPxApp(24)
            ).apply {
                marginEnd = dpToPxApp(8)
                bottomMargin = dpToPxApp(12)
                flexShrink = 0f
            }
            binding.historyFlexbox.addView(
                itemBinding.root,
                lp
            )
        }

        // 历史超过一行时展示展开/收起按钮；行数在布局完成后再判断
        val flexbox = binding.historyFlexbox
        // flexLines is current only once the flexbox has laid out the new chips. With no layout
        // pending, the update is posted directly; otherwise a one-shot listener removes itself on
        // the next layout change and posts the update then.
        if (flexbox.isLaidOut && !flexbox.isLayoutRequested) {
            flexbox.post(ExpandToggleUpdater())
        } else {
            flexbox.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    binding.historyFlexbox.post(ExpandToggleUpdater())
                }
            })
        }

        updateVisibility()
    }

    private inner class ExpandToggleUpdater : Runnable {
        override fun run() {
            // 根据 flexLines 行数决定展开按钮的显示与方向
            val lineCount = binding.historyFlexbox.flexLines.size
            val hasMoreThanOneLine = lineCount > 1
            binding.expandToggle.visibility =
                if (hasMoreThanOneLine) View.VISIBLE else View.GONE
            // A single line forces the toggle back to the collapsed angle even if isExpanded is
            // still true.
            binding.expandToggle.rotation = if (hasMoreThanOneLine && isExpanded) 180f else 0f
            animateHeight()
        }
    }

    /** 高度动画：展开/收起，每行高度 36dp */
    private fun animateHeight() {
        // Example: 2 lines expand to 72dp, 6 lines are capped at 4 × 36 = 144dp, and the collapsed
        // height is always one 36dp line.
        val lineCount = binding.historyFlexbox.flexLines.size
        val collapsedHeight = dpToPxApp(36)
        val itemHeight = dpToPxApp(36)
        val expandedHeight = if (lineCount >= MAX_COLLAPSED_LINES)
            itemHeight * MAX_COLLAPSED_LINES // 展开最多显示 4 行高度
        else
            lineCount * itemHeight // 当前总行数所需高度
        val toHeight = if (isExpanded) expandedHeight else collapsedHeight
        binding.historyFlexbox.animateViewHeight(toHeight = toHeight)
    }

    private fun updateVisibility() {
        // 当关键词为空时显示历史记录
        visibility = if (currentKeyword.isBlank() && historyItems.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun removeHistoryAt(index: Int) {
        if (index !in historyItems.indices) return
        historyItems.removeAt(index)
        saveHistory()
        renderHistory()
    }

    companion object {
        private const val MAX_HISTORY_SIZE = 50
        private const val MIN_LINE_COUNT = 1
        private const val MAX_COLLAPSED_LINES = 4
    }
}
