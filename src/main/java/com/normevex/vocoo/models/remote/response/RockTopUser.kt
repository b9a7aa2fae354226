/*
 * Holds a user's id, optional name and icon, and a score, marked Java-serializable.
 */
package com.normevex.vocoo.models.remote.response

import java.io.Serializable

data class RockTopUser(
    val user_id: Long,
    val user_name: String?,
    val user_icon: String?,
    val score: Long
):Serializable
