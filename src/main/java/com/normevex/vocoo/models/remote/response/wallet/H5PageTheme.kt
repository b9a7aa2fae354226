/*
 * Holds three theme strings for background image, selected icon and text color, each defaulting to
 * empty.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class H5PageTheme(
    val background_image: String = "",
    val selected_icon: String = "",
    val text_color: String = "",
)
