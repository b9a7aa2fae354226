// Stand-in for FloatingX's AppHelper (com.petterp.floatingx.assist.helper.AppHelper, minified a_2):
// an app-wide floating window's settings. Companion U.a() = builder(); builder names as the app
// calls them: v = setLayoutView, k = setEnableEdgeAdsorption, i = setEdgeOffset, s = setGravity,
// q = setEnableAnimation, G = setTopBorderMargin, f = setBottomBorderMargin, B = setOnClickListener,
// V = setEnableAllInstall, O = addInstallBlackClass, U = setContext, b = build.
package com.petterp.floatingx.assist.helper

import android.content.Context
import android.view.View
import com.petterp.floatingx.assist.FxGravity

class a_2 private constructor() : b_2() {
    /** Show on every activity except the blocked ones. */
    var enableAllInstall: Boolean = false
    val blackList: MutableSet<String> = mutableSetOf()
    lateinit var context: Context

    companion object U {
        fun a(): Builder = Builder()
    }

    class Builder {
        private val helper = a_2()

        fun v(view: View) = apply { helper.layoutView = view }
        fun k(enable: Boolean) = apply { helper.enableEdgeAdsorption = enable }
        fun i(offset: Float) = apply { helper.edgeOffset = offset }
        fun s(gravity: FxGravity) = apply { helper.gravity = gravity }
        fun q(enable: Boolean) = apply { helper.enableAnimation = enable }
        fun G(margin: Int) = apply { helper.topBorderMargin = margin }
        fun f(margin: Int) = apply { helper.bottomBorderMargin = margin }
        fun B(listener: (View) -> Unit) = apply { helper.clickListener = listener }
        fun V(enable: Boolean) = apply { helper.enableAllInstall = enable }
        fun O(activityClassName: String) = apply { helper.blackList += activityClassName }
        fun U(context: Context) = apply { helper.context = context.applicationContext }
        fun b(): a_2 {
            checkNotNull(helper.layoutView) { "FloatingX needs a layout view" }
            return helper
        }
    }
}
