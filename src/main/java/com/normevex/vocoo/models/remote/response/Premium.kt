/*
 * Premium data for a uid; every field defaults to null.
 */
package com.normevex.vocoo.models.remote.response

data class Premium(
    val uid: String? = null,
    val premium: String? = null,
    val textColor: String? = null,
    val id_bg: String? = null,
    val id_icon: String? = null,
)
