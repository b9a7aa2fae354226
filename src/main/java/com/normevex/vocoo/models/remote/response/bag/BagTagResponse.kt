/*
 * Holds a name, an integer type and an optional icon, which default to an empty string, zero and
 * null.
 */
package com.normevex.vocoo.models.remote.response.bag

data class BagTagResponse(
    val name: String = "",
    val type: Int = 0,
    val icon: String? = null
)
