package com.normevex.vocoo.models.remote.response

/**
 * Account details the server returns with a new user's profile: the IP address the account was
 * registered from.
 */
data class UserAccountInfo(
    val user_ip: String? = null
)
