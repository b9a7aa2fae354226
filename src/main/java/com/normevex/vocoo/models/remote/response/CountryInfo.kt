/*
 * Holds a country's id, code and name, all defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class CountryInfo(
    val id: Int? = null,
    val code: String? = null,
    val name: String? = null
)
