/*
 * Carries the same fields as the create request plus familyId, which names the family to update;
 * JSON keys follow the SerializedName annotations.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class UpdateFamilyRequest(
    @SerializedName("family_id") val familyId: Long,
    val name: String,
    val cover: String,
    @SerializedName("tag_text") val tagText: String,
    val introduction: String,
    @SerializedName("join_need_audit") val joinNeedAudit: Boolean
)
