/*
 * Request that names a family and a target user by id, keyed family_id and target_uid.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class SetFamilyViceLeaderRequest(
    @SerializedName("family_id") val familyId: Long,
    @SerializedName("target_uid") val targetUid: Long
)
