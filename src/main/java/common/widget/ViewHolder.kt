/*
 * Wraps one reusable view. bindData casts incoming Any to T for onBind, onRecycle runs when the
 * view returns to the cache, and onDestroy runs on eviction or clearing.
 */
package common.widget

import android.view.View

abstract class ViewHolder<T> {

    val view: View

    constructor(view: View) {
        this.view = view
    }

    abstract fun onBind(item: T)

    open fun onRecycle() {}

    open fun onDestroy() {}

    fun bindData(data: Any) {
        @Suppress("UNCHECKED_CAST")
        onBind(data as T)
    }

}
