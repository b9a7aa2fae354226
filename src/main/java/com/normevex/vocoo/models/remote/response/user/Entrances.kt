/*
 * Groups entrances into a flat profile list and rows of menu entries.
 */
package com.normevex.vocoo.models.remote.response.user

data class Entrances(
    val profile_list: List<EntranceData>? = null,
    val vertical_menu_list: List<List<EntranceData>>? = null
)
