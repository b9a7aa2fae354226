/*
 * Bundles a template string with argument values, RichImage icons and integer colors; all four are
 * required.
 */
package com.normevex.vocoo.models.remote.response.wallet

import com.normevex.vocoo.ktx.RichImage

data class PlaceholderData(
    val template: String,
    val args: List<Any?>,
    val icons: List<RichImage>,
    val colors: List<Int>,
)
