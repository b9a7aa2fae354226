/*
 * Describes one notification paragraph: a label, a text and an Int style, each nullable and
 * defaulting to null.
 */
package com.normevex.vocoo.models.remote.message

data class StructuredSystemNotifyContent(

    /**
     * 段落标签
     */
    val label: String? = null,
    /**
     * 段落内容
     */
    val text: String? = null,
    /**
     * 段落样式
     */
    val style: Int? = null
)
