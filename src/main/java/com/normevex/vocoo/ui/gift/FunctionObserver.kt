/*
 * Lets a plain function act as a lifecycle Observer, forwarding each value to it.
 */
package com.normevex.vocoo.ui.gift

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 将函数包装为 Observer，按所包装的函数判断相等 */
internal class FunctionObserver<T>(
    private val function: (T?) -> Unit,
) : Observer<T?>, FunctionAdapter {

    override fun onChanged(value: T?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Equal to any observer that exposes the same function delegate, so separate wrappers of
        // one function match.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
