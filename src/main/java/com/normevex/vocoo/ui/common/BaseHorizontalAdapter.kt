/*
 * Generic RecyclerView adapter that holds a mutable item list and at most one selected index, so
 * subclasses only supply the view binding and draw each row. A tap on a row goes through
 * handleItemClick, which moves the selection and then calls the listener. Selection moves are
 * announced with a private payload, so the payload-aware bind redraws just the affected rows
 * through onBindItem. Every mutator works on the shared data and selectedPosition and sends the
 * matching notify call.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseHorizontalAdapter<T, VB : ViewBinding>(@JvmField protected val mContext: Context) : RecyclerView.Adapter<BaseHorizontalAdapter.BaseViewHolder<VB>>() {
    @JvmField protected var data: MutableList<T> = mutableListOf()
    @JvmField protected var itemClickListener: OnItemClickListener<T>? = null

    // 保存当前选中的位置
    @JvmField protected var selectedPosition: Int = -1

    /**
     * Marker passed with notifyItemChanged so the three-argument bind can tell a selection-only
     * update from a full rebind.
     */
    private val selectionPayload = "selection_changed"

    class BaseViewHolder<VB : ViewBinding>(itemView: View, @JvmField val binding: VB) :
        RecyclerView.ViewHolder(itemView) {
        fun getBinding(): VB = binding
    }

    fun interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    protected abstract fun onBindItem(holder: BaseViewHolder<VB>, item: T, position: Int, isSelected: Boolean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> {
        val layoutId = getLayoutId()
        // The layout ID is only checked for being non-zero; the view itself comes from
        // createBinding, so a subclass returning 0 fails here when the holder is created.
        if (layoutId == 0) throw IllegalArgumentException("Layout resource ID must be provided")

        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, parent)

        return BaseViewHolder(binding.root, binding).apply {
            // The listener is attached once per holder, not per bind, so it reads the holder's
            // position at click time instead of capturing one.
            itemView.setOnClickListener { handleItemClick(this, this@BaseHorizontalAdapter, it) }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int) {
        onBindItem(holder, data[position], position, position == selectedPosition)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked; an empty or different payload list falls back to the
        // default, which calls the two-argument bind and redraws the whole row.
        if (payloads.isNotEmpty() && selectionPayload == payloads[0]) {
            // 选中状态变化时的局部刷新
            onBindItem(holder, data[position], position, position == selectedPosition)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    private fun handleItemClick(holder: BaseViewHolder<VB>, adapter: BaseHorizontalAdapter<T, VB>, view: View) {
        // NO_POSITION is returned while the holder is being removed or before layout has caught
        // up, so taps in that window are dropped.
        val position = holder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {

            // Selection is updated before the listener runs, so getSelectedPosition and
            // getSelectedItem already return the tapped row inside the callback.
            adapter.setSelectedPosition(position)
            adapter.itemClickListener?.onItemClick(adapter.data[position], position)
        }
    }

    override fun getItemCount(): Int = data.size

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        this.itemClickListener = listener
    }

    fun getSelectedPosition(): Int = selectedPosition

    // 设置选中位置
    fun setSelectedPosition(position: Int) {
        // Accepts -1 for no selection; out-of-range or unchanged values are ignored and nothing is
        // notified. Example: moving from 2 to 5 redraws only rows 2 and 5.
        if (position in -1..<data.size && position != selectedPosition) {
            val oldPosition = selectedPosition
            selectedPosition = position

            // 通知旧位置和新位置更新 UI
            if (oldPosition >= 0) notifyItemChanged(oldPosition, selectionPayload)
            if (selectedPosition >= 0) notifyItemChanged(selectedPosition, selectionPayload)
        }
    }

    // 清除选中状态
    open fun clearSelection() {
        setSelectedPosition(-1)
    }

    // 获取选中项
    fun getSelectedItem(): T? = if (selectedPosition >= 0 && selectedPosition < data.size) {
        data[selectedPosition]
    } else null

    // 使用DiffUtil更新数据
    fun setNewData(newData: List<T>?, selectedPosition: Int) {
        // A copy of the old list is needed because data is reassigned before the diff runs.
        val oldData = ArrayList(data)
        data = newData?.toMutableList() ?: mutableListOf()

        // 重置选中位置
        this.selectedPosition = when {
            // Example with 4 new items: 4 or -2 become -1, while 0..3 are kept. The value is
            // stored directly, with no selection notify.
            selectedPosition < -1 || selectedPosition >= data.size -> -1
            else -> selectedPosition
        }

        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldData.size
            override fun getNewListSize() = data.size
            // Rows match only when equals() says so; a null old item never matches, so it is
            // reported as removed.
            override fun areItemsTheSame(oldPos: Int, newPos: Int) =
                oldData[oldPos] != null && oldData[oldPos] == data[newPos]

            // Contents reuse the identity check, so a matched item counts as unchanged and is not
            // redrawn.
            override fun areContentsTheSame(oldPos: Int, newPos: Int) =
                areItemsTheSame(oldPos, newPos)
        }).dispatchUpdatesTo(this)
    }

    /**
     * Returns the adapter's own list; edits made through it send no notify call.
     */
    fun getData(): MutableList<T> {
        return data
    }

    fun addItem(item: T?) {
        if (item != null) {
            data.add(item)
            val newPosition = data.size - 1
            notifyItemInserted(newPosition)
        }
    }

    fun addData(newData: List<T>?) {
        if (newData != null && newData.isNotEmpty()) {
            val oldSize = data.size
            data.addAll(newData)
            notifyItemRangeInserted(oldSize, newData.size)
        }
    }

    fun removeItem(position: Int) {
        if (position in 0..<data.size) {
            data.removeAt(position)
            // Keeps the selection on the same item: if 3 is selected and 1 is removed, the
            // selection becomes 2. Removing the selected row clears it.
            if (position == selectedPosition) selectedPosition = -1
            else if (position < selectedPosition) selectedPosition--
            notifyItemRemoved(position)
            // Rows after the removed one shift down, so they are rebound to get their new position
            // and selection flag.
            notifyItemRangeChanged(position, data.size - position)
        }
    }

    fun getItem(position: Int): T? {
        return if (position >= 0 && position < data.size) {
            data[position]
        } else {
            null
        }
    }

    fun clearData() {
        data.clear()
        selectedPosition = -1
        // The whole list is dropped, so a full refresh is used instead of a range notify.
        notifyDataSetChanged()
    }
}
