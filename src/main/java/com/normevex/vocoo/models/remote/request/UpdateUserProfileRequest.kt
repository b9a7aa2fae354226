/*
 * Holds twelve profile fields, each nullable and null by default, so callers pass only the ones
 * they set, by named argument.
 */
package com.normevex.vocoo.models.remote.request

data class UpdateUserProfileRequest(
    val avatar: String? = null,
    val gender: Int? = null,
    val birthday: String? = null,
    val nickname: String? = null,
    val signature: String? = null,
    val country_code: String? = null,

    val change_source: Int? = null,
    val birth_year: Int? = null,
    val country: String? = null,
    val register_method: String? = null,
    val language: String? = null,
    val country_display_enabled: Int? = null,
    )
