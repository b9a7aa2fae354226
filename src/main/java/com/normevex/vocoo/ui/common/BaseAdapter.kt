/*
 * Generic RecyclerView adapter base that owns a mutable item list, inflates each row through a
 * subclass-supplied ViewBinding, and routes row clicks and long-clicks to optional listeners.
 * Subclasses must return a nonzero id from getLayoutRes, build the binding in createBinding and
 * fill rows in onBindItem; a bind that carries payloads goes to onBindPayload instead. Each list
 * mutator changes data first and then sends the matching notify call, so RecyclerView's positions
 * stay in step with the list. Click dispatch reads the holder's current adapter position at click
 * time and looks the item up in this same list.
 */
package com.normevex.vocoo.ui.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 基础RecyclerView适配器
 * 提供通用功能和数据管理
 */
abstract class BaseAdapter<T, VB : ViewBinding>(
    @JvmField protected val context: Context?
) : RecyclerView.Adapter<BaseAdapter.BaseViewHolder<VB>>() {

    /**
     * getData hands out this same list object, so later add, remove and update calls show through
     * it, while replaceData swaps in a new object.
     */
    @JvmField
    protected var data: MutableList<T> = ArrayList()
    @JvmField
    protected var itemClickListener: OnItemClickListener<T>? = null
    @JvmField
    protected var itemLongClickListener: OnItemLongClickListener<T>? = null
    @JvmField
    protected var itemViewClickListener: OnItemViewClickListener<T>? = null
    /**
     * ViewHolder基类
     */
    class BaseViewHolder<VB: ViewBinding>(itemView: View, @JvmField val binding:VB) : RecyclerView.ViewHolder(itemView) {
        fun getBinding(): VB {
            return binding
        }
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    protected abstract fun getLayoutRes(): Int

    /**
     * 创建ViewBinding实例
     *
     * @param inflater LayoutInflater
     * @param parent 父容器
     * @return ViewBinding实例
     */
    protected abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VB

    /**
     * 绑定ViewHolder中的数据
     *
     * @param holder ViewHolder
     * @param item 数据项
     * @param position 位置
     */
    protected abstract fun onBindItem(holder: BaseViewHolder<VB>, item: T, position: Int)

    /**
     * 绑定增量更新的ViewHolder
     * 此方法在payloads不为空时被调用，用于处理部分更新
     * 默认实现为空，子类可以重写此方法来处理特定的增量更新
     *
     * @param holder ViewHolder
     * @param item 数据项
     * @param position 位置
     * @param payloads 包含要更新的内容的列表
     */
    protected open fun onBindPayload(holder: BaseViewHolder<VB>, item: T, position: Int, payloads: List<Any>) {
        // 默认实现为空，子类可以重写
    }

    /**
     * getLayoutRes only acts as a guard: a 0 result throws, but the row itself is built from
     * createBinding. Listeners are set once per holder here, not in bind, so recycled holders keep
     * them and the item is resolved when the click happens.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VB> {
        val layoutRes =getLayoutRes()
        if (layoutRes == 0) {
            throw IllegalArgumentException("Layout resource ID must be provided")
        }

        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, parent)
        return BaseViewHolder<VB>(binding.root,binding).apply {
            itemView.setOnClickListener {
                dispatchItemClick(this, this@BaseAdapter, it)
            }
            itemView.setOnLongClickListener {
                dispatchItemLongClick(this, this@BaseAdapter, it)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int) {
        val item = data[position]
        onBindItem(holder, item, position)
    }

    /**
     * 处理增量更新的绑定方法
     * 重写此方法以处理部分更新而不是完全重新绑定整个项目
     */
    override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int, payloads: MutableList<Any>) {
        // With payloads only onBindPayload runs and onBindItem is skipped; the default
        // onBindPayload is empty, so notifyItemChanged(pos, payload) leaves the row unchanged
        // unless a subclass overrides it.
        if (payloads.isNotEmpty()) {
            // 如果有payload，调用增量更新方法
            val item = data[position]
            onBindPayload(holder, item, position, payloads)
        } else {
            // 如果没有payload，执行常规绑定
            onBindItem(holder, data[position], position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 获取数据列表
     */
    fun getData(): List<T> {
        return data
    }

    /**
     * 添加单个数据项
     * @param item 要添加的数据项，可以为null
     */
    fun addItem(item: T?) {
        // A null item is dropped with no notification; otherwise the new index is size - 1 after
        // the add, e.g. a 3-item list notifies an insert at 3.
        item?.let { nonNullItem ->
            data.add(nonNullItem)
            notifyItemInserted(data.size - 1)
        }
    }

    /**
     * 添加多个项目
     */
    fun addItems(items: List<T>?) {
        if (items.isNullOrEmpty()) return
        // Taken before addAll so it is the index of the first new item: adding 2 items to a list
        // of 5 notifies positions 5 and 6.
        val startPosition = data.size
        data.addAll(items)
        notifyItemRangeInserted(startPosition, items.size)
    }

    /**
     * 清空所有数据
     */
    fun clearItems() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * 移除指定位置的项目
     */
    fun removeItem(position: Int) {
        // Out-of-range positions are ignored. Items after the removed one shift up, so the range
        // change refreshes rows that show their position: removing index 1 of 5 leaves 4 and
        // refreshes positions 1 to 3.
        if (position in data.indices) {
            data.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, data.size - position)
        }
    }

    /**
     * 更新指定位置的项目
     */
    fun updateItem(position: Int, item: T?) {
        // An out-of-range position or a null item makes this a no-op.
        if (position in data.indices && item != null) {
            data[position] = item
            notifyItemChanged(position)
        }
    }

    /**
     * 替换数据
     */
    fun replaceData(items: List<T>?) {
        // Copies the given list so later changes to the caller's list do not reach the adapter;
        // null yields an empty list.
        data = if (items == null) ArrayList()
        else ArrayList(items)
        notifyDataSetChanged()
    }

    /**
     * 获取指定位置的项目
     */
    fun getItem(position: Int): T? {
        // Returns null for an out-of-range position instead of throwing.
        return if (position in data.indices) {
            data[position]
        } else null
    }

    /**
     * 设置整个item项的点击监听器
     */
    fun setItemClickListener(listener: OnItemClickListener<T>?) {
        this.itemClickListener = listener
    }

    /**
     * 设置整个item项的长按监听器
     */
    fun setItemLongClickListener(listener: OnItemLongClickListener<T>?) {
        this.itemLongClickListener = listener
    }

    /**
     * 设置item内特定View的点击监听器
     */
    fun setItemViewClickListener(listener: OnItemViewClickListener<T>?) {
        this.itemViewClickListener = listener
    }

    private fun dispatchItemClick(
        holder: BaseViewHolder<VB>,
        adapter: BaseAdapter<T, VB>,
        view: View
    ) {
        // Clicks arriving while the holder has no adapter position (NO_POSITION) are dropped.
        val pos = holder.adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            // 只有当itemClickListener不为null时才调用
            adapter.itemClickListener?.onItemClick(adapter.data[pos], pos)
        }
    }

    private fun dispatchItemLongClick(
        holder: BaseViewHolder<VB>,
        adapter: BaseAdapter<T, VB>,
        view: View
    ):Boolean {
        val pos = holder.adapterPosition
        if (pos != RecyclerView.NO_POSITION) {
            // The long-click counts as consumed only when a listener exists and returns true; with
            // no listener the event is left unconsumed.
            return adapter.itemLongClickListener?.onItemLongClick(adapter.data[pos], pos) == true
        }
        return false
    }

    /**
     * item项点击监听器接口
     */
    fun interface OnItemClickListener<T> {
        fun onItemClick(item: T, position: Int)
    }

    /**
     * item项长按监听器接口
     * @return true表示消费了事件，false表示没有消费事件
     */
    interface OnItemLongClickListener<T> {
        fun onItemLongClick(item: T, position: Int): Boolean
    }

    /**
     * item内特定View点击监听器接口
     */
    interface OnItemViewClickListener<T> {
        fun onItemViewClick(item: T, position: Int, view: View)
    }
}
