// Stand-in for FloatingX's FxAppHelper (com.petterp.floatingx.assist.helper.FxAppHelper): an
// app-wide floating window's settings, made by its builder.
package com.petterp.floatingx.assist.helper

import android.content.Context
import android.view.View
import com.petterp.floatingx.assist.FxGravity

class FxAppHelper private constructor() : FxBasisHelper() {
    /** Show on every activity except the blocked ones. */
    var enableAllInstall: Boolean = false
    val blackList: MutableSet<String> = mutableSetOf()
    lateinit var context: Context

    companion object {
        fun builder(): Builder = Builder()
    }

    class Builder {
        private val helper = FxAppHelper()

        fun setLayoutView(view: View) = apply { helper.layoutView = view }
        fun setEnableEdgeAdsorption(enable: Boolean) = apply { helper.enableEdgeAdsorption = enable }
        fun setEdgeOffset(offset: Float) = apply { helper.edgeOffset = offset }
        fun setGravity(gravity: FxGravity) = apply { helper.gravity = gravity }
        fun setEnableAnimation(enable: Boolean) = apply { helper.enableAnimation = enable }
        fun setTopBorderMargin(margin: Int) = apply { helper.topBorderMargin = margin }
        fun setBottomBorderMargin(margin: Int) = apply { helper.bottomBorderMargin = margin }
        fun setOnClickListener(listener: (View) -> Unit) = apply { helper.clickListener = listener }
        fun setEnableAllInstall(enable: Boolean) = apply { helper.enableAllInstall = enable }
        fun addInstallBlackClass(activityClassName: String) = apply { helper.blackList += activityClassName }
        fun setContext(context: Context) = apply { helper.context = context.applicationContext }
        fun build(): FxAppHelper {
            checkNotNull(helper.layoutView) { "FloatingX needs a layout view" }
            return helper
        }
    }
}
