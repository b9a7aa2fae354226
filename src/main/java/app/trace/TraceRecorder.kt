package app.trace

import io.ktor.util.debug.plugins.PluginTraceElement
import io.ktor.util.debug.plugins.PluginsTrace
import io.ktor.util.debug.useContextElementInDebugMode

/**
 * Helper functions for recording trace events from suspend contexts.
 */

/**
 * Appends a started trace entry to the current PluginsTrace.
 */
public suspend fun recordStarted(tag: String, message: String) {
    // Ktor runs the block only in debug mode and only when the coroutine context holds a
    // PluginsTrace; otherwise nothing is recorded.
    useContextElementInDebugMode(PluginsTrace) { trace ->
        trace.eventOrder.add(PluginTraceElement(tag, message, PluginTraceElement.PluginEvent.STARTED))
    }
}

/**
 * Appends a finished trace entry to the current PluginsTrace.
 */
public suspend fun recordFinished(tag: String, message: String) {
    useContextElementInDebugMode(PluginsTrace) { trace ->
        trace.eventOrder.add(PluginTraceElement(tag, message, PluginTraceElement.PluginEvent.FINISHED))
    }
}
