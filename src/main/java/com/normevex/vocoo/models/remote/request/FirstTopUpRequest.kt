/*
 * Request wrapping a single required product_id string, with no default value given.
 */
package com.normevex.vocoo.models.remote.request

data class FirstTopUpRequest(
    val product_id: String
)
