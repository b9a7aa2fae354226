// Stand-in for FloatingX's entry object (com.petterp.floatingx.FloatingX, minified i3.a_2):
// p = install(helper), i = control(), t = isInstalled(), v = uninstallAll().
package i3

import com.petterp.floatingx.imp.app.FxAppControlImpl
import com.petterp.floatingx.assist.helper.a_2 as AppHelper

object a_2 {
    private var control: FxAppControlImpl? = null

    fun p(helper: AppHelper): FxAppControlImpl {
        control?.uninstall()
        return FxAppControlImpl(helper).also {
            it.install()
            control = it
        }
    }

    fun i(): FxAppControlImpl = checkNotNull(control) { "FloatingX is not installed" }

    fun t(): Boolean = control != null

    fun v() {
        control?.uninstall()
        control = null
    }
}
