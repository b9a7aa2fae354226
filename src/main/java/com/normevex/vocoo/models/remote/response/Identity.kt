/*
 * Four required flags marking guild leader, streamer, broker and seller roles.
 */
package com.normevex.vocoo.models.remote.response

data class Identity(
    val is_guild_leader:Boolean,
    val is_streamer:Boolean,
    val is_broker:Boolean,
    val is_seller:Boolean
)
