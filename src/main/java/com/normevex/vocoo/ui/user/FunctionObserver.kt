/*
 * Wraps a Kotlin one-argument function as a LiveData Observer whose identity is taken from the
 * wrapped function.
 */
package com.normevex.vocoo.ui.user

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * Kotlin Function to Java Observer<T> adapter
 */
internal class FunctionObserver<T, F : Function1<T, Unit>>(private val function: F) :
    Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter with an equal delegate, so separate
     * wrappers of one function compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return if ((other is Observer<*>) && (other is FunctionAdapter)) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
