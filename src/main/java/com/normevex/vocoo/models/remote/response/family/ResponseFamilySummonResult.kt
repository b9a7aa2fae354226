/*
 * Wraps the server's remaining_count, which defaults to zero when absent.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

data class ResponseFamilySummonResult(
    @SerializedName("remaining_count") val remainingCount: Int = 0
)
