/*
 * Request body for leaving a family, sending familyId under the family_id key.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class LeaveFamilyRequest(
    @SerializedName("family_id") val familyId: Long
)
