/*
 * One entrance entry; every field is nullable and defaults to null, so absent values stay null.
 */
package com.normevex.vocoo.models.remote.response.user

data class EntranceData(
    val name: String? = null,
    val link: String? = null,
    val icon: String? = null,
    val type: String? = null,
    val iconRes: Int? = null,
    val disable: Boolean? = null,
    val disabledReason: String? = null
)
