/*
 * Request wrapping a single required Long uid, with no default value given.
 */
package com.normevex.vocoo.models.remote.request

data class GiftSendPrivate(
    val uid:Long
)
