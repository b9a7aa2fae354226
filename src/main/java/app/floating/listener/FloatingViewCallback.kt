package app.floating.listener

import android.view.View
import com.petterp.floatingx.view.FxViewHolder

/**
 * Floating ball content interface.
 */
interface FloatingViewCallback {
    /** Called when the layout changes. */
    fun onViewLayoutChanged(builderIndex: Int) {
    }

    /** Called after the view is attached. */
    fun onViewAttached(view: View) {
    }

    /** Initializes the view through its holder. */
    fun initView(holder: FxViewHolder) {
    }

    /**
     * Set the view.
     */
    @Deprecated(
        "use initView(holder: FxViewHolder) instead",
        replaceWith = ReplaceWith("initView(holder)"),
    )
    /**
     * The empty default means implementers that only override initView lose nothing. ReplaceWith
     * rewrites calls to initView(holder).
     */
    fun initViewLegacy(view: View) {
    }

    /**
     * Called when the view is detached.
     */
    fun onViewDetached(view: View) {
    }
}
