/*
 * Response model carrying one access token string, which defaults to empty.
 */
package com.normevex.vocoo.models.remote.response.account

data class ResponseVerifyCode(
    val access_token: String = ""
)
