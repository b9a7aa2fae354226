/*
 * Fields for creating a family; the SerializedName annotations map the camelCase properties to
 * snake_case JSON keys.
 */
package com.normevex.vocoo.models.remote.request.family

import com.google.gson.annotations.SerializedName

data class CreateFamilyRequest(
    val name: String,
    val cover: String,
    @SerializedName("tag_text") val tagText: String,
    val introduction: String,
    @SerializedName("join_need_audit") val joinNeedAudit: Boolean
)
