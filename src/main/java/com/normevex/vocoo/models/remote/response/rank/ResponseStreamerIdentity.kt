/*
 * Wraps a single StreamerIdentity, which is null when not supplied.
 */
package com.normevex.vocoo.models.remote.response.rank

data class ResponseStreamerIdentity(
    val identity: StreamerIdentity? = null
)
