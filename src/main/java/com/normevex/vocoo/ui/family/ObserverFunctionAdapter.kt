/*
 * Wraps a plain function as a lifecycle Observer. Equality and hashCode follow the wrapped
 * function, so two wrappers around the same function compare equal as observers.
 */
package com.normevex.vocoo.ui.family

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(private val function: Function1<Any, Unit>) : Observer<Any>, FunctionAdapter {
    override fun onChanged(value: Any) = function.invoke(value)
    override fun equals(other: Any?) = if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
