/*
 * Wraps a lambda as a LiveData Observer, forwarding each changed value to it unchanged.
 */
package com.normevex.vocoo.ui.chatroom

internal class FunctionObserverAdapter(private val function: (Any?) -> Unit)
    : androidx.lifecycle.Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Equality and hashing follow the wrapped function, so two adapters around the same lambda
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is androidx.lifecycle.Observer<*>
            && other is kotlin.jvm.internal.FunctionAdapter
            && this.functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
