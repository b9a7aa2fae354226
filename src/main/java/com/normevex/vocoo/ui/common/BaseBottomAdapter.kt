package com.normevex.vocoo.ui.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter

/**
 * A blank row of [item] px height appended to (or put before) a list through QuickAdapterHelper,
 * so the last rows can scroll clear of a bottom bar.
 */
class BaseBottomAdapter : BaseSingleItemAdapter<Int, BaseBottomAdapter.SpaceHolder>() {

    class SpaceHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SpaceHolder =
        SpaceHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) })

    override fun onBindViewHolder(holder: SpaceHolder, item: Int?) {
        val params = holder.itemView.layoutParams
        params.height = (item ?: 0).coerceAtLeast(0)
        holder.itemView.layoutParams = params
    }
}
