/*
 * Describes one downloadable game package; every field is non-null.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseGameZip(

    val game_id: Int,

    val name: String,

    val game_version: String,

    val download_url: String
)
