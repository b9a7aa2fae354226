package app.trace

import app.tracing.TraceContext
import app.tracing.TraceEvent
import io.ktor.util.debug.useContextElementInDebugMode

/**
 * Helper functions for recording trace events from suspend contexts.
 */

/**
 * Appends a started trace entry to the current TraceContext.
 */
public suspend fun recordStarted(tag: String, message: String) {
    // Ktor runs the block only in debug mode and only when the coroutine context holds a
    // TraceContext; otherwise nothing is recorded.
    useContextElementInDebugMode(TraceContext.Key) { trace ->
        trace.events.add(TraceEvent(tag, message, TraceEvent.Phase.STARTED))
    }
}

/**
 * Appends a finished trace entry to the current TraceContext.
 */
public suspend fun recordFinished(tag: String, message: String) {
    useContextElementInDebugMode(TraceContext.Key) { trace ->
        trace.events.add(TraceEvent(tag, message, TraceEvent.Phase.FINISHED))
    }
}
