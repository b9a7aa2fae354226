/*
 * Has the same id and expired_time shape as InApplication but is kept as its own type.
 */
package com.normevex.vocoo.models.remote.message

data class OutApplication(
    val id: Int,
    val expired_time: Long
)
