/*
 * Carries refreshed access and refresh tokens, both nullable, plus expires_in as a string.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseRefreshToken(
        var access_token : String? = null,
        var refresh_token: String? = null,
        var expires_in: String = "",
        )
