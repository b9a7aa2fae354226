/*
 * Gson model of one family task, where SerializedName maps snake_case JSON keys such as
 * target_value onto camelCase properties.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave zeros, an empty title and a
 * null icon.
 */
data class ResponseFamilyTaskItem(
    val action: Int = 0,
    val title: String = "",
    val score: Int = 0,
    @SerializedName("target_value") val targetValue: Long = 0,
    @SerializedName("current_value") val currentValue: Long = 0,
    @SerializedName("completed_count") val completedCount: Int = 0,
    val status: Int = 0,
    @SerializedName("value_type") val valueType: Int = 0,
    val icon: String? = null
)
