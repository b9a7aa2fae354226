/*
 * Asks for a page by cursor, sending ten items unless page_size is given.
 */
package com.normevex.vocoo.models.base

data class CursorRequest(
    val page_size: Int = 10,
    val cursor: String? = null
)
