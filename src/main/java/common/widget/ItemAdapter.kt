/*
 * Supplies view types and holders to BarrageScrollView, which holds items as Any; resolveType
 * casts each item back to T without a check.
 */
package common.widget

import android.view.ViewGroup

abstract class ItemAdapter<T> {

    abstract fun getItemType(item: T): Int

    abstract fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder<T>

    fun resolveType(data: Any): Int {
        @Suppress("UNCHECKED_CAST")
        return getItemType(data as T)
    }

}
