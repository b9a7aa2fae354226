/*
 * Pairs an integer id with a Long expired_time, and neither field is nullable.
 */
package com.normevex.vocoo.models.remote.message

data class InApplication(
    val id: Int,
    val expired_time: Long
)
