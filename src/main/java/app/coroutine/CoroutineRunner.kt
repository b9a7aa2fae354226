// kotlinx.coroutines and stdlib internals are used directly
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts [block] immediately in the current thread, within the context of [completion],
 * and resumes [completion] with its result unless it suspended.
 */
public fun <R, T> startCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
): Unit {
    // The probe may hand back a different continuation to use from here on, so every later resume
    // goes through actualCompletion rather than completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = actualCompletion.context
        // Invoke "block" in the context of this continuation for a start
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(actualCompletion)
            // Runs the block on this thread without any dispatcher, and it returns either its
            // value or COROUTINE_SUSPENDED.
            block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            // This runs in finally so the thread's previous context is put back even when the
            // block throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A DispatchException is unwrapped so that completion sees the underlying failure.
        val cause = if (e is DispatchException) e.cause else e
        actualCompletion.resumeWith(Result.failure(cause))
        return
    }
    // After a suspension the coroutine resumes actualCompletion itself when it finishes, so
    // resuming here as well would complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

internal fun <T, R> callRethrowing(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return coroutine.call(true, receiver, block)
}

/**
 * Works like callRethrowing, except that this coroutine's own timeout is not thrown as it stands.
 */
internal fun <T, R> callNoRethrow(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return coroutine.call(false, receiver, block)
}

/**
 * Starts block undispatched as this scope coroutine and returns its value or COROUTINE_SUSPENDED,
 * while alwaysRethrow chooses how this coroutine's own timeout is handled.
 */
private fun <T, R> ScopeCoroutine<T>.call(
    alwaysRethrow: Boolean,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: DispatchException) {
        // A dispatch failure skips the completion steps below and is thrown after the coroutine is
        // completed with it.
        return handleDispatchFailure(this, e)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children that are still running keep the coroutine from completing, so the caller suspends
    // until they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    afterCompletionUndispatched()
    when {
        state is CompletedExceptionally -> {
            // Only a TimeoutCancellationException raised by this coroutine, with alwaysRethrow
            // false, avoids this throw.
            if (alwaysRethrow || isNotOwnTimeout(state.cause)) {
                throw state.cause // just rethrow exception from function
            } else {
                // For its own timeout, a failure the block threw itself is rethrown, and otherwise
                // the block's own value is returned.
                if (result is CompletedExceptionally) throw result.cause // rethrow previous failure
                return result // otherwise return result as is
            }
        }
        else -> return state.unboxState()
    }
}

private fun handleDispatchFailure(coroutine: ScopeCoroutine<*>, e: DispatchException): Nothing {
    // Complete the coroutine with the dispatch failure before rethrowing it
    coroutine.makeCompleting(CompletedExceptionally(e.cause))
    throw e.cause
}

private fun ScopeCoroutine<*>.isNotOwnTimeout(cause: Throwable): Boolean =
    cause !is TimeoutCancellationException || cause.coroutine !== this
