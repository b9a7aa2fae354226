/*
 * Handler for an error, code and coroutine context that ignores all three.
 */
package com.normevex.vocoo.viewmodel.user

import kotlin.coroutines.CoroutineContext

private object ZegoLogErrorIgnorer : (Throwable, Int, CoroutineContext) -> Unit {
    override fun invoke(exception: Throwable, errorCode: Int, context: CoroutineContext) = Unit
}
