/*
 * Handler that accepts any throwable and does nothing with it.
 */
package com.normevex.vocoo.viewmodel.user

private object ZegoLogThrowableIgnorer : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
