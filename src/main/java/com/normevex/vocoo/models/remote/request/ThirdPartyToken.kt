package com.normevex.vocoo.models.remote.request

/**
 * The token a third-party sign-in (Google, Apple, Facebook) returned, sent for login or binding.
 */
data class ThirdPartyToken(val third_party_token: String)
