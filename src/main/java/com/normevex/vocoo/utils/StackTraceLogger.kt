/*
 * Captures the current call stack and walks up to count frames after skipping the first skip.
 */
package com.normevex.vocoo.utils

object StackTraceLogger {

    fun logStackTrace(tag: String = "StackTrace", count: Int = 10, skip: Int = 2) {
        val trace = Throwable().stackTrace
        val start = skip.coerceAtLeast(0)
        // Clamped to the stack size, so skip 2 and count 10 on 8 frames visits indices 2 to 7.
        val end = (start + count).coerceAtMost(trace.size)
        for (i in start until end) {
            val element = trace[i]
            StringBuilder().append("#").append(i - start).append(" ")
            element.className
            element.methodName
            element.fileName
            element.lineNumber
        }
    }
}
