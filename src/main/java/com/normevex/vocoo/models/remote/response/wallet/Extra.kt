/*
 * Groups three required strings for a type, its content and a color, with no defaults.
 */
package com.normevex.vocoo.models.remote.response.wallet

data class Extra(
    val type: String,
    val content: String,
    val color: String,
)
