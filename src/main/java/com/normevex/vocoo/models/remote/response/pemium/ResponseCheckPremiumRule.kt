/*
 * Wraps one nullable match flag whose default is false, not null.
 */
package com.normevex.vocoo.models.remote.response.pemium

data class ResponseCheckPremiumRule(
    val is_match: Boolean? = false
)
