/*
 * Carries the family object of a creation response; it stays null if absent.
 */
package com.normevex.vocoo.models.remote.response.family

data class ResponseCreateFamily(
    val family: ResponseFamilyInfo? = null
)
