/*
 * Renders a task-center list in which each TaskItem appears either as a plain card listing all its
 * rewards or, when its display_type is 2, as a card with a progress bar and a marker for each
 * reward tier. Both row types share bindActionButton, which either locks the card or picks a
 * Claim, Go or Completed button from the tier claim flags and button_state. Progress rows draw
 * their tier markers in two posted passes. The first waits for the bar to have a width and places
 * one marker per tier along it. The second waits for the container to be laid out, then shifts the
 * marker labels so they neither overlap nor leave the container.
 */
package com.normevex.vocoo.ui.task.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemTaskCenterProgressTierBinding
import com.normevex.vocoo.databinding.ItemTaskCenterRewardBinding
import com.normevex.vocoo.databinding.ItemTaskCenterTaskBinding
import com.normevex.vocoo.databinding.ItemTaskCenterTaskProgressBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.toDays
import com.normevex.vocoo.models.remote.response.task.TaskItem
import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo
import com.normevex.vocoo.models.remote.response.task.TaskRewardTier
import com.hjq.shape.view.ShapeTextView
import com.hjq.shape.view.ShapeView
import kotlin.math.max
import kotlin.math.roundToInt

class TaskCenterTaskAdapter(
    private val onTaskActionClick: (TaskItem, TaskAction) -> Unit,
    private val onDisabledTaskClick: (TaskItem) -> Unit = {}
) : BaseMultiItemAdapter<TaskItem>() {
    // VIEW_TYPE_* are the adapter's own row types, while DISPLAY_TYPE_PROGRESS and BUTTON_STATE_*
    // are compared against the item's display_type and button_state fields. PROGRESS_MAX is the
    // integer scale that a 0..1 progress ratio is multiplied onto.
    companion object {
        private const val VIEW_TYPE_TASK = 1
        private const val VIEW_TYPE_PROGRESS = 2
        private const val DISPLAY_TYPE_PROGRESS = 2
        private const val BUTTON_STATE_NONE = 0
        private const val BUTTON_STATE_GO = 1
        private const val BUTTON_STATE_CLAIM = 2
        private const val BUTTON_STATE_COMPLETE = 3
        private const val BUTTON_STATE_LOCKED = 4
        private const val PROGRESS_MAX = 1000
        private const val NODE_GAP_DP = 3
        private const val EDGE_MARGIN_DP = 6
    }

    // Holder for rows whose display_type is anything but DISPLAY_TYPE_PROGRESS.
    class TaskViewHolder(val binding: ItemTaskCenterTaskBinding) : RecyclerView.ViewHolder(binding.root)

    class ProgressTaskViewHolder(val binding: ItemTaskCenterTaskProgressBinding) :
        RecyclerView.ViewHolder(binding.root)

    private fun bindClaimStyle(view: ShapeTextView) {
        view.text = view.context.getString(AppResources.StringIds.taskClaim)
        view.setTextColor(getColor(AppResources.ColorRes.actionText))
        view.shapeDrawableBuilder
            .setRadius(dpToPxApp(22))
            .setStrokeWidth(0)
            .setSolidGradientColors(
                getColor(AppResources.ColorRes.actionGradientStart),
                getColor(AppResources.ColorRes.actionGradientEnd)
            )
            .intoBackground()
    }

    private fun bindCompleteStyle(view: ShapeTextView) {
        view.text = view.context.getString(AppResources.StringIds.taskCompleted)
        view.setTextColor(getColor(AppResources.ColorRes.actionText))
        view.shapeDrawableBuilder
            .setRadius(dpToPxApp(22))
            .setStrokeWidth(0)
            .setSolidColor(getColor(AppResources.ColorRes.inactiveFill))
            .intoBackground()
    }

    private fun bindGoStyle(view: ShapeTextView) {
        view.text = view.context.getString(AppResources.StringIds.taskGo)
        view.setTextColor(getColor(AppResources.ColorRes.goActionText))
        view.shapeDrawableBuilder
            .setRadius(dpToPxApp(22))
            .setSolidColor(getColor(AppResources.ColorRes.goActionFill))
            .setStrokeWidth(dpToPxApp(1))
            .setStrokeGradientColors(
                getColor(AppResources.ColorRes.actionGradientStart),
                getColor(AppResources.ColorRes.actionGradientEnd)
            )
            .intoBackground()
    }

    private fun bindActionButton(
        container: View,
        cardBg: ShapeView,
        actionBtn: ShapeTextView,
        fadeMask: View,
        item: TaskItem
    ) {
        // The locked state hides the button and the fade mask, greys the card, and routes clicks
        // on the whole card to onDisabledTaskClick. Every other state shows a styled button
        // instead.
        val isDisabled = item.button_state == BUTTON_STATE_LOCKED
        actionBtn.isVisible = !isDisabled
        fadeMask.isVisible = !isDisabled
        if (isDisabled) {
            container.setDebouncedClickListener {
                onDisabledTaskClick(item)
            }
            cardBg.shapeDrawableBuilder
                .setSolidColor(getColor(AppResources.ColorRes.inactiveFill))
                .setRadius(dpToPxApp(12))
                .intoBackground()
            return
        }
        // Holders are recycled, so a card that was locked earlier would keep its whole-card click
        // handler unless it is cleared here.
        container.setOnClickListener(null)
        cardBg.shapeDrawableBuilder
            .setSolidColor(getColor(AppResources.ColorRes.taskCardBackground))
            .setRadius(dpToPxApp(12))
            .intoBackground()
        // The action is resolved once and captured by the click lambda, so the callback reports
        // the same action the button shows.
        val buttonAction = resolveButtonAction(item)
        when (buttonAction) {
            TaskAction.CLAIM -> bindClaimStyle(actionBtn)
            TaskAction.GO -> bindGoStyle(actionBtn)
            TaskAction.COMPLETE -> bindCompleteStyle(actionBtn)
        }
        actionBtn.setDebouncedClickListener {
            onTaskActionClick(item, buttonAction)
        }
    }

    private fun bindRewards(binding: ItemTaskCenterTaskBinding, item: TaskItem) {
        // Rewards from all tiers are flattened into one row. Entries with no icon, no name and no
        // positive count are dropped, and the container is hidden if nothing remains.
        val rewards = item.reward_tiers
            .orEmpty()
            .flatMap { it.rewards.orEmpty() }
            .filter(::isDisplayableReward)
        // Clears the reward views left over from the item this recycled holder showed before,
        // since new views are inflated on every bind.
        binding.rewardContainer.removeAllViews()
        binding.rewardContainer.isVisible = rewards.isNotEmpty()
        if (rewards.isNotEmpty()) {
            rewards.forEach { reward ->
                val rewardBinding = ItemTaskCenterRewardBinding.inflate(
                    LayoutInflater.from(binding.root.context),
                    binding.rewardContainer,
                    false
                )
                rewardBinding.rewardIcon.loadImage(reward.icon.orEmpty(), AppResources.DrawableRes.rewardPlaceholder)
                rewardBinding.rewardText.text = formatRewardCount(reward, binding.root.context)
                binding.rewardContainer.addView(rewardBinding.root)
            }
        }
    }

    private fun bindTaskItem(holder: TaskViewHolder, item: TaskItem?) {
        if (item == null) {
            return
        }
        holder.binding.apply {
            taskTitle.text = item.title.orEmpty()
            bindRewards(holder.binding, item)
            bindActionButton(
                root,
                cardBg,
                actionBtn,
                rightFadeMask,
                item
            )
        }
    }

    private fun bindProgressItem(holder: ProgressTaskViewHolder, item: TaskItem?) {
        if (item == null) {
            return
        }
        holder.binding.apply {
            taskTitle.text = item.title.orEmpty()
            // The action button is bound before the progress. bindProgress posts its tier layout,
            // so the button state is already set when that work runs later.
            bindActionButton(
                root,
                cardBg,
                actionBtn,
                rightFadeMask,
                item
            )
            bindProgress(holder.binding, item)
        }
    }

    private fun bindProgress(binding: ItemTaskCenterTaskProgressBinding, item: TaskItem) {
        // Missing or negative values count as 0. A target of 0 yields a ratio of 0 instead of
        // dividing by zero, and progress beyond the target is capped at 1. Example: progress 50 of
        // target 200 gives 0.25, which becomes 250 on the 0..1000 scale.
        val targetValue = (item.target_value ?: 0L).coerceAtLeast(0L)
        val progressValue = (item.progress_value ?: 0L).coerceAtLeast(0L)
        val progressRatio = if (targetValue > 0L) {
            (progressValue.toDouble() / targetValue).coerceIn(0.0, 1.0)
        } else {
            0.0
        }
        binding.taskProgressBar.progress = (progressRatio * PROGRESS_MAX).roundToInt()
        binding.progressNodeContainer.removeAllViews()
        val tiers = item.reward_tiers.orEmpty()
        if (tiers.isEmpty()) {
            // Clearing the tag makes any tier layout still posted from an earlier bind of this
            // holder fail its tag check and do nothing.
            binding.progressNodeContainer.tag = null
            return
        }
        // The tag records which data the pending post was built for, for example "A_50_200_3". If
        // the holder is rebound to different values before the post runs, the tags differ.
        val renderTag = "${item.task_code}_${progressValue}_${targetValue}_${tiers.size}"
        binding.progressNodeContainer.tag = renderTag
        // Posting defers the marker placement until after layout, when the progress bar has a real
        // width to measure against.
        binding.progressLayer.post {
            // Skip if the holder was rebound to other data before this ran
            if (binding.progressNodeContainer.tag != renderTag) {
                return@post
            }
            bindProgressTiers(binding, tiers, progressValue, targetValue)
        }
    }

    private fun bindProgressTiers(
        binding: ItemTaskCenterTaskProgressBinding,
        tiers: List<TaskRewardTier>,
        progressValue: Long,
        targetValue: Long
    ) {
        val container = binding.progressNodeContainer
        val progressTrackWidth = binding.taskProgressBar.width
        // Before layout the bar width is 0. In that case no markers are added, and nothing here
        // schedules another attempt.
        if (progressTrackWidth <= 0) {
            return
        }
        val progressTrackLeft = binding.taskProgressBar.left
        val isRtl = binding.taskProgressBar.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val nodeCenterY = binding.taskProgressBar.top + binding.taskProgressBar.height / 2f
        val nodeAnchors = mutableListOf<TargetLabelAnchor>()
        // Each tier's x position is its target's share of the task target, measured along the bar.
        // In RTL the share is mirrored. Example: bar left 40, width 600, tier target 50 of 200
        // gives 0.25, which is x = 190, or x = 490 in RTL.
        tiers.forEachIndexed { _, tier ->
            val ratio = if (targetValue > 0L) {
                ((tier.target_value ?: 0L).coerceAtLeast(0L).toDouble() / targetValue)
                    .coerceIn(0.0, 1.0)
            } else {
                0.0
            }
            val adjustedRatio = if (isRtl) 1.0 - ratio else ratio
            val nodeCenter = (progressTrackLeft + adjustedRatio * progressTrackWidth).roundToInt()
            val tierBinding = ItemTaskCenterProgressTierBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
            val reward = tier.rewards.orEmpty().firstOrNull()
            tierBinding.rewardIcon.loadImage(reward?.icon.orEmpty(), AppResources.DrawableRes.rewardPlaceholder)
            tierBinding.rewardText.text = formatRewardCount(reward, binding.root.context)
            tierBinding.targetText.text = tier.target_display.orEmpty()
            // A tier with no target_value is compared against Long.MAX_VALUE, so it shows as
            // unreached.
            tierBinding.nodeIcon.setImageResource(
                if (progressValue >= (tier.target_value ?: Long.MAX_VALUE)) {
                    AppResources.DrawableRes.tierNodeReached
                } else {
                    AppResources.DrawableRes.tierNodeUnreached
                }
            )
            val nodeView = tierBinding.root
            // Measures and lays out the marker before it is attached, so the node icon's offset
            // inside it is known. The marker is then shifted so the icon's centre, not the
            // marker's corner, lands on the computed point. Example: icon left 20 and width 16
            // give a centre of 28, so a node at x = 340 gets leftMargin 312.
            nodeView.measureUnconstrained()
            nodeView.layout(0, 0, nodeView.measuredWidth, nodeView.measuredHeight)

            val nodeCenterInParent =
                tierBinding.nodeIcon.left + tierBinding.nodeIcon.measuredWidth / 2f
            val nodeCenterInRoot =
                tierBinding.nodeIcon.top + tierBinding.nodeIcon.measuredHeight / 2f
            val left = (nodeCenter - nodeCenterInParent).roundToInt()
            val top = (nodeCenterY - nodeCenterInRoot).roundToInt()
            tierBinding.targetText.isSingleLine = true

            nodeAnchors += TargetLabelAnchor(
                nodeView,
                tierBinding.targetText,
                tierBinding.rewardInfoGroup,
                nodeCenter.toFloat()
            )
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // LEFT is absolute, not START. The margins are therefore plain x coordinates even
                // in RTL, where the mirroring was already applied to the ratio.
                gravity = Gravity.LEFT or Gravity.TOP
                leftMargin = left
                topMargin = top
            }
            container.addView(nodeView, layoutParams)
        }
        // A second post waits until the container has laid out the newly added markers. Then the
        // label widths and positions that layoutNodes reads are available.
        container.post {
            if (container.width <= 0 || nodeAnchors.isEmpty() || container.childCount < nodeAnchors.size) {
                return@post
            }
            layoutNodes(
                nodeAnchors,
                container,
                dpToPxApp(NODE_GAP_DP).toFloat()
            )
        }
    }

    // UNSPECIFIED in both directions lets the marker take its natural wrap-content size.
    private fun View.measureUnconstrained() {
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    // Shifts the tier labels so neighbours don't overlap and all stay inside the container
    private fun layoutNodes(
        anchors: List<TargetLabelAnchor>,
        container: ViewGroup,
        gapPx: Float
    ) {
        val containerWidth = container.width
        if (anchors.isEmpty() || containerWidth <= 0) {
            return
        }
        // Labels are sorted by node position so the following passes can compare each label with
        // its left and right neighbour on screen.
        val sortedAnchors = anchors.sortedWith(compareBy<TargetLabelAnchor> { it.centerX })
        val edgeMargin = dpToPxApp(EDGE_MARGIN_DP).toFloat()
        val widths = FloatArray(sortedAnchors.size)
        val lefts = FloatArray(sortedAnchors.size)

        sortedAnchors.forEachIndexed { index, anchor ->
            val width = anchor.maxNodeWidth()
            widths[index] = width
            val desiredLeft = anchor.centerX - width / 2f
            // coerceAtLeast keeps the upper bound no lower than the lower bound when a label is
            // wider than the container minus both margins. Otherwise coerceIn would be given an
            // empty range.
            val maxLeft = (containerWidth - width - edgeMargin).coerceAtLeast(edgeMargin)
            lefts[index] = desiredLeft.coerceIn(edgeMargin, maxLeft)
        }

        // Push labels right until each clears the previous one
        for (index in 1 until sortedAnchors.size) {
            // Example with edge margin 6, gap 3 and labels 60 wide centred at 100 and 120: the
            // desired lefts are 70 and 90. The second label is pushed to 70 + 60 + 3 = 133.
            val minLeft = lefts[index - 1] + widths[index - 1] + gapPx
            if (lefts[index] < minLeft) {
                lefts[index] = minLeft
            }
        }

        // If pushing right moved the last label past the right margin, every label is shifted left
        // by the same amount, which keeps the gaps. Example: in a 200-wide container with lefts
        // 120 and 183 and width 60, the overflow is 183 + 60 + 6 - 200 = 49. The lefts become 71
        // and 134.
        val totalOverflow =
            lefts[sortedAnchors.lastIndex] + widths[sortedAnchors.lastIndex] + edgeMargin - containerWidth
        if (totalOverflow > 0f) {
            for (index in lefts.indices) {
                lefts[index] -= totalOverflow
            }
        }

        // Walk back from the right edge, clamping each label inside the container
        for (index in sortedAnchors.lastIndex downTo 0) {
            val maxLeft = (containerWidth - widths[index] - edgeMargin).coerceAtLeast(edgeMargin)
            lefts[index] = lefts[index].coerceIn(edgeMargin, maxLeft)
            if (index < sortedAnchors.lastIndex) {
                val rightLimit = lefts[index + 1] - widths[index] - gapPx
                if (lefts[index] > rightLimit) {
                    lefts[index] = rightLimit
                }
                if (lefts[index] < edgeMargin) {
                    lefts[index] = edgeMargin
                }
            }
        }

        val lastIndex = sortedAnchors.lastIndex
        if (lastIndex >= 0) {
            val lastMaxLeft = (containerWidth - widths[lastIndex] - edgeMargin).coerceAtLeast(edgeMargin)
            // For a single label the lower bound is just the edge margin. coerceAtMost keeps the
            // range non-empty when the previous label leaves too little room.
            val lastMinLeft = if (lastIndex > 0) {
                lefts[lastIndex - 1] + widths[lastIndex - 1] + gapPx
            } else {
                edgeMargin
            }
            val finalLeft = lefts[lastIndex] - dpToPxApp(0).toFloat()
            lefts[lastIndex] = finalLeft.coerceIn(
                lastMinLeft.coerceAtMost(lastMaxLeft),
                lastMaxLeft
            )
        }

        // Marker roots stay anchored on their node icons, and only the target label and the reward
        // group move. Each gets a translationX that centres it on the chosen slot, measured from
        // where it currently sits in the container.
        sortedAnchors.forEachIndexed { index, anchor ->
            val width = widths[index]
            val targetLeft = lefts[index]
            val targetCenter = targetLeft + width / 2f
            val targetWidth = anchor.targetLabel.measuredWidthOf()
            val rewardWidth = anchor.rewardGroup.measuredWidthOf()
            val targetCurrentLeft = anchor.root.left + anchor.targetLabel.left
            val rewardCurrentLeft = anchor.root.left + anchor.rewardGroup.left
            anchor.targetLabel.translationX = targetCenter - targetWidth / 2f - targetCurrentLeft
            anchor.rewardGroup.translationX = targetCenter - rewardWidth / 2f - rewardCurrentLeft
        }
    }

    // A label slot is as wide as the wider of the target text and the reward group, so both fit
    // when centred on it.
    private fun TargetLabelAnchor.maxNodeWidth(): Float {
        return max(targetLabel.measuredWidthOf(), rewardGroup.measuredWidthOf())
    }

    private fun View.measuredWidthOf(): Float {
        // Uses the laid-out width when there is one, and falls back to the measured width for a
        // view not yet laid out.
        return (width.takeIf { it > 0 } ?: measuredWidth).coerceAtLeast(0).toFloat()
    }

    // Tier claim flags take priority over button_state. Any tier that is claimable but unclaimed
    // gives CLAIM, and a non-empty list where every tier is claimed gives COMPLETE. Only otherwise
    // does button_state decide, with NONE and unknown values showing GO. LOCKED never reaches this
    // method, because bindActionButton returns before calling it.
    private fun resolveButtonAction(item: TaskItem): TaskAction {
        val rewardTiers = item.reward_tiers.orEmpty()
        if (rewardTiers.any { it.claimable == true && it.claimed != true }) {
            return TaskAction.CLAIM
        }
        if (rewardTiers.isNotEmpty() && rewardTiers.all { it.claimed == true }) {
            return TaskAction.COMPLETE
        }
        return when (item.button_state) {
            BUTTON_STATE_CLAIM -> {
                TaskAction.CLAIM
            }

            BUTTON_STATE_GO -> {
                TaskAction.GO
            }

            BUTTON_STATE_COMPLETE -> {
                TaskAction.COMPLETE
            }

            else -> {
                TaskAction.GO
            }
        }
    }

    private fun isDisplayableReward(reward: TaskRewardInfo): Boolean {
        // A reward is shown if it has a non-blank icon, a non-blank name or a positive count.
        return !reward.icon.isNullOrBlank() ||
            !reward.name.isNullOrBlank() ||
            (reward.count ?: 0L) > 0L
    }

    // Shows "--" for a missing reward. A valid_duration of -1 shows only the count, for example
    // "x5". Any other duration is passed through toDays, and a positive result is shown as the
    // formatted days string. Otherwise the positive count is shown, or "--" when the count is 0.
    private fun formatRewardCount(reward: TaskRewardInfo?, context: Context): String {
        if (reward == null) {
            return "--"
        }
        val count = (reward.count ?: 0L).coerceAtLeast(0L)
        val validDuration = reward.valid_duration
        return when (validDuration) {
            -1L -> {
                if (count > 0L) "x$count" else "--"
            }

            else -> {
                val days = validDuration?.toString().toDays()
                if (days > 0) {
                    "x${AppResources.StringIds.rewardDays.getFormattedString(days)}"
                } else if (count > 0L) {
                    "x$count"
                } else {
                    "--"
                }
            }
        }
    }

    // Registers one holder type per layout. Each row's view type comes from the item's
    // display_type, and a missing item falls back to the plain task row.
    init {
        addItemType(
            VIEW_TYPE_TASK,
            object : BaseMultiItemAdapter.OnMultiItemAdapterListener<TaskItem, TaskViewHolder> {
                override fun onBind(holder: TaskViewHolder, position: Int, item: TaskItem?) {
                    this@TaskCenterTaskAdapter.bindTaskItem(holder, item)
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): TaskViewHolder {
                    val binding = ItemTaskCenterTaskBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return TaskViewHolder(binding)
                }
            }
        ).addItemType(
            VIEW_TYPE_PROGRESS,
            object : BaseMultiItemAdapter.OnMultiItemAdapterListener<TaskItem, ProgressTaskViewHolder> {
                override fun onBind(holder: ProgressTaskViewHolder, position: Int, item: TaskItem?) {
                    this@TaskCenterTaskAdapter.bindProgressItem(holder, item)
                }

                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): ProgressTaskViewHolder {
                    val binding = ItemTaskCenterTaskProgressBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    return ProgressTaskViewHolder(binding)
                }
            }
        ).onItemViewType { position, list ->
            if (list.getOrNull(position)?.display_type == DISPLAY_TYPE_PROGRESS) {
                VIEW_TYPE_PROGRESS
            } else {
                VIEW_TYPE_TASK
            }
        }
    }

    // Links a marker root to the two views that layoutNodes moves and records the node's x centre
    // in container pixels, which sets the sort order.
    private data class TargetLabelAnchor(
        val root: View,
        val targetLabel: TextView,
        val rewardGroup: View,
        val centerX: Float
    )
}
