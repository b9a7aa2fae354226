/*
 * Holds one home banner as a nullable language, image URL and link URL.
 */
package com.normevex.vocoo.models.remote.response.home

data class ResponseBanner(
    val language: String?,
    val image_url: String?,
    val link_url: String?,
)
