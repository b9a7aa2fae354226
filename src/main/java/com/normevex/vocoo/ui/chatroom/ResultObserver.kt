/*
 * Each onChanged call hands the new value straight to the wrapped function.
 */
package com.normevex.vocoo.ui.chatroom

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 将 lambda 适配为 LiveData 的 Observer，按所包装的函数判等 */
class ResultObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?){function.invoke(value)}
    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Two adapters around the same function are equal, so an observer rebuilt from that lambda
     * matches the one added earlier.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    /**
     * The hash code follows the delegate, so it stays consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
