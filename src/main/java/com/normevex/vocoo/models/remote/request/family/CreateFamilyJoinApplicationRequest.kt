/*
 * Request body for a join application, sending familyId under the family_id key.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class CreateFamilyJoinApplicationRequest(
    @SerializedName("family_id") val familyId: Long
)
