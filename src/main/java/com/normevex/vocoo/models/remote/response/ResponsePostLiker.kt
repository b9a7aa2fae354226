/*
 * Describes one liker: uid, user info and like time, each defaulting to null.
 */
package com.normevex.vocoo.models.remote.response

data class ResponsePostLiker( val uid: String? = null,
                              val user: ResponseUserInfo? = null,
                              val liked_at: String? = null,
)
