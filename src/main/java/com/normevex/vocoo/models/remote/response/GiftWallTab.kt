/*
 * Describes one gift wall tab by its id, name and sort order, with every field nullable and null
 * by default.
 */
package com.normevex.vocoo.models.remote.response

data class GiftWallTab(
    val tab_id: Int? = null,
    val name: String? = null,
    val sort_order: Int? = null
)
