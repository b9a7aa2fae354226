/*
 * Holds an optional title and an optional list of paragraphs, both defaulting to null.
 */
package com.normevex.vocoo.models.remote.message

data class StructuredSystemNotify(
    /**
     * 标题
     */
    val title: String? = null,
    /**
     * 内容
     */
    val content: List<StructuredSystemNotifyContent>? = null
)
