/*
 * Mutable pair of an optional score and an optional user, both defaulting null.
 */
package com.normevex.vocoo.models.remote.response

data class UserScoreResult(var score: Int? = null, var user: ResponseRoomUser? = null)
