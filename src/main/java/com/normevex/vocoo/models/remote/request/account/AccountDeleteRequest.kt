/*
 * Holds an account deletion request with a numeric reason type and an optional reason text.
 */
package com.normevex.vocoo.models.remote.request.account

data class AccountDeleteRequest(
    val reason_type: Int,
    val reason: String?
)
