/*
 * Binds one row per family task, showing the icon, title and points, plus an action label driven
 * by the task's integer status. toStatus turns that integer into a Status. bindAction then picks
 * the label's background, text colour, text and enabled state from it, or hides the label.
 */
package com.normevex.vocoo.ui.family.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemFamilyTaskBinding
import com.normevex.vocoo.ktx.formatNumber
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyTaskItem
import com.normevex.vocoo.utils.ImageHelper

class FamilyTaskAdapter : BaseViewBindingQuickAdapter<ResponseFamilyTaskItem, ItemFamilyTaskBinding>() {

    enum class Status { GO, ONGOING, DONE, HIDE }

    /**
     * Only 0, 1 and 2 have their own states; any other value, such as 3 or -1, maps to HIDE.
     */
    private fun toStatus(status: Int): Status {
        return when (status) {
            0 -> Status.GO
            1 -> Status.ONGOING
            2 -> Status.DONE
            else -> Status.HIDE
        }
    }

    override fun onCreateViewBinding(
        parent: ViewGroup
    ): ItemFamilyTaskBinding {
        return ItemFamilyTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyTaskBinding>,
        position: Int,
        item: ResponseFamilyTaskItem?
    ) {
        val data = item ?: return
        // A null icon is passed to ImageHelper.load as an empty string, and the points text puts a
        // plus sign before the formatted score.
        holder.binding.apply {
            // icon
            ImageHelper.load(ivIcon, data.icon ?: "", withDomain = true)

            // texts
            tvTitle.text = data.title
            tvPoints.text = "+" + tvPoints.context.formatNumber(data.score)

            // status
            bindAction(this, toStatus(data.status))
        }
    }

    private fun bindAction(binding: ItemFamilyTaskBinding, status: Status) {
        binding.tvAction.apply {
            // Visibility is reset first on every bind because HIDE leaves the label GONE, and a
            // recycled holder would otherwise stay hidden for a later task in another state.
            visibility = android.view.View.VISIBLE
            when(status) {
                Status.GO -> {
                    setBackgroundResource(R.drawable.bg_task_go)
                    setTextColor(0xFFE762F8.toInt())
                    // Labels are read from the adapter's context, not the view's.
                    text = this@FamilyTaskAdapter.context.getString(R.string.go)
                    isEnabled = true
                }
                Status.ONGOING -> {
                    setBackgroundResource(R.drawable.bg_task_ongoing)
                    setTextColor(Color.WHITE)
                    text = this@FamilyTaskAdapter.context.getString(R.string.ongoing)
                    isEnabled = true
                }
                Status.DONE -> {
                    setBackgroundResource(R.drawable.bg_task_done)
                    setTextColor(Color.WHITE)
                    text = this@FamilyTaskAdapter.context.getString(R.string.done)
                    // Only DONE disables the label; GO and ONGOING set it enabled again, so a
                    // reused holder does not stay disabled.
                    isEnabled = false
                }
                Status.HIDE -> {
                    visibility = android.view.View.GONE
                }
            }
        }
    }
}
