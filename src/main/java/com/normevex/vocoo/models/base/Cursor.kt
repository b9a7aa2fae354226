/*
 * Holds cursor paging state; every field is nullable and defaults to null.
 */
package com.normevex.vocoo.models.base

data class Cursor(
    val cursor: String? = null,
    val has_more: Boolean? = null,
    val page_size: Int? = null
)
