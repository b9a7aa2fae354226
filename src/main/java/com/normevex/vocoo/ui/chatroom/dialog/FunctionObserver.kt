/*
 * Wraps a function that takes a nullable value as a LiveData Observer, with equality and hash code
 * taken from the wrapped function.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import androidx.lifecycle.Observer

/**
 * Adapts a function to an Observer.
 */
internal class FunctionObserver<T>(
    private val function: (T?) -> Unit
) : Observer<T?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: T?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        val liveData = this@FunctionObserver.function
        // Two observers that wrap the same function compare equal, so a fresh wrapper around that
        // function counts as equal to one already stored.
        return if (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
            liveData == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
