/*
 * Wraps optional first top-up gift data from a server response.
 */
package com.normevex.vocoo.models.remote.response

data class ResponseFirstTopUpGiftData(
    var first: FirstTopUpGiftData?= null
)
