// Stand-in for FloatingX's entry object (com.petterp.floatingx.FloatingX).
package com.petterp.floatingx

import com.petterp.floatingx.imp.app.FxAppControlImpl
import com.petterp.floatingx.assist.helper.FxAppHelper

object FloatingX {
    /**
     * Holds one window only, where FloatingX keeps one per tag.
     */
    private var control: FxAppControlImpl? = null

    fun install(helper: FxAppHelper): FxAppControlImpl {
        control?.uninstall()
        return FxAppControlImpl(helper).also {
            it.install()
            control = it
        }
    }

    fun control(): FxAppControlImpl = checkNotNull(control) { "FloatingX is not installed" }

    fun isInstalled(): Boolean = control != null

    fun uninstallAll() {
        control?.uninstall()
        control = null
    }
}
