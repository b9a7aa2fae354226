/*
 * Shows a dialog listing up to three claimed task rewards, each as an icon with an optional
 * quantity or validity label. newInstance writes the reward list as JSON into the arguments, and
 * onCreate parses it back, preferring the saved-instance bundle when there is one.
 * onSaveInstanceState writes the full list out again so it survives recreation. loadData passes
 * the first three rewards to showRewards, which rebuilds the row and sizes the icons, spacing and
 * top margin by how many rewards there are. Tapping confirm or outside the dialog closes it.
 */
package com.normevex.vocoo.ui.task.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogTaskClaimRewardBinding
import com.normevex.vocoo.databinding.ItemTaskClaimRewardBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.toDays
import com.normevex.vocoo.models.remote.response.task.TaskRewardInfo
import com.normevex.vocoo.ui.common.BaseDialogFragment

class TaskClaimRewardDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogTaskClaimRewardBinding
    /**
     * Holds the full parsed list, not just the visible part, so saving state keeps every reward
     * even though only three are shown.
     */
    private var rewards: List<TaskRewardInfo> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTaskClaimRewardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the saved bundle wins over the arguments, and both carry the same JSON
        // key.
        val bundle = savedInstanceState ?: arguments
        rewards = parseRewards(bundle?.getString(KEY_REWARDS_JSON).orEmpty())
    }

    override fun bindListeners() {
        binding.btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // This uses binding, so it must run after onCreateView has inflated the layout.
        binding.tvConfirm.text = AppResources.StringIds.claimRewardConfirm.getFormattedString()
        showRewards(rewards.take(MAX_VISIBLE_REWARDS))
    }

    override fun initToolbar() {}

    override fun isCanceledOnTouchOutside(): Boolean = true

    override fun onStart() {
        super.onStart()
        // Runs here because the dialog's window exists by onStart, which stretches the dialog to
        // full screen width.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_REWARDS_JSON, Gson().toJson(rewards))
    }

    private fun showRewards(list: List<TaskRewardInfo>) {
        // Clearing first means that calling this again replaces the row instead of appending to
        // it.
        binding.rewardContainer.removeAllViews()
        if (list.isEmpty()) return
        val count = list.size
        applyContainerTopMargin(count)
        binding.rewardContainer.gravity = Gravity.CENTER
        // Gaps between items shrink as items grow in number: two items get 23dp, three get 8dp,
        // and a single item needs none.
        val spacing = when (count) {
            2 -> dpToPxApp(23)
            3 -> dpToPxApp(8)
            else -> 0
        }

        list.forEachIndexed { index, info ->
            val item = ItemTaskClaimRewardBinding.inflate(
                LayoutInflater.from(binding.root.context),
                binding.rewardContainer,
                false
            )
            val iconUrl = info.icon ?: ""
            item.rewardIcon.loadImageWithPlaceholder(
                iconUrl,
                AppResources.DrawableRes.rewardIconPlaceholder
            )
            val rewardText = formatRewardText(info)
            item.rewardText.text = rewardText
            item.rewardText.visibility = if (rewardText.isBlank()) View.GONE else View.VISIBLE
            applyRewardItemSize(item, count)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The last item gets no end margin, so with three items only the first two get
                // 8dp, which keeps the group centred.
                if (spacing > 0 && index < count - 1) {
                    marginEnd = spacing
                }
            }
            binding.rewardContainer.addView(item.root, params)
        }
    }

    /**
     * Fewer rewards push the row higher: 1 gives 107dp, 2 gives 118dp and 3 or more give 145dp.
     */
    private fun applyContainerTopMargin(rewardCount: Int) {
        val topMarginDp = when (rewardCount) {
            1 -> 107
            2 -> 118
            else -> 145
        }
        // The cast needs rewardContainer to sit directly inside a ConstraintLayout, otherwise it
        // throws.
        val params = binding.rewardContainer.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = dpToPxApp(topMarginDp)
        binding.rewardContainer.layoutParams = params
    }

    private fun applyRewardItemSize(binding: ItemTaskClaimRewardBinding, rewardCount: Int) {
        val itemSize = when (rewardCount) {
            // Icons shrink as the count rises: 160dp for one, 120dp for two and 100dp for three,
            // and a single reward also gets 16sp text instead of 14sp.
            1 -> dpToPxApp(160)
            2 -> dpToPxApp(120)
            else -> dpToPxApp(100)
        }
        binding.rewardIcon.layoutParams = (binding.rewardIcon.layoutParams as LinearLayout.LayoutParams).apply {
            width = itemSize
            height = itemSize
        }
        binding.rewardText.textSize = if (rewardCount == 1) 16f else 14f
    }

    // A valid duration of -1 skips the day count and shows only the quantity.
    private fun formatRewardText(info: TaskRewardInfo): String {
        val count = (info.count ?: 0L).coerceAtLeast(0L)
        val duration = info.valid_duration
        if (duration == -1L) {
            return if (count > 0) "x $count" else ""
        }
        val days = toDays(duration?.toString())
        // A positive day count takes priority over the quantity, and the quantity is only shown
        // when days is not positive.
        return when {
            days > 0 -> "x ${requireContext().getString(AppResources.StringIds.rewardValidDays, days)}"
            count > 0 -> "x $count"
            else -> ""
        }
    }

    private fun parseRewards(json: String): List<TaskRewardInfo> {
        if (json.isBlank()) return emptyList()
        // Malformed JSON, or a null result such as the text "null", falls back to an empty list,
        // so the dialog then shows no items.
        return runCatching {
            Gson().fromJson<List<TaskRewardInfo>>(json, object : TypeToken<List<TaskRewardInfo>>() {}.type)
        }.getOrNull() ?: emptyList()
    }

    companion object {
        private const val KEY_REWARDS_JSON = "key_rewards_json"
        private const val MAX_VISIBLE_REWARDS = 3

        fun newInstance(rewards: List<TaskRewardInfo>): TaskClaimRewardDialogFragment {
            return TaskClaimRewardDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_REWARDS_JSON, Gson().toJson(rewards))
                }
            }
        }
    }
}
