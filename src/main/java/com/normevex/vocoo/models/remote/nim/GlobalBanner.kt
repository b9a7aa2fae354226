/*
 * Pairs a nullable Data payload with a nullable Int type, either of which may be absent.
 */
package com.normevex.vocoo.models.remote.nim

data class GlobalBanner(
    val `data`: Data?,
    val type: Int?
)
