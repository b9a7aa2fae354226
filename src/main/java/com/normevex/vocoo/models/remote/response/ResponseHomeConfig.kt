/*
 * Home config response: an id, a zip URL and two tab colour strings.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseHomeConfig(
    val config_id: String? = null,
    val zip_url: String? = null,
    val tab_color_unselected: String? = null,
    val tab_color_selected: String? = null
)
