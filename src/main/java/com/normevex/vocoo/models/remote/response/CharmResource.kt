/*
 * Holds optional badge image fields and a level URL, each defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class CharmResource(
    val badge_main: String? = null,
    val badge_background: String? = null,
    val badge_effect: String? = null,
    val level_url: String? = null
)
