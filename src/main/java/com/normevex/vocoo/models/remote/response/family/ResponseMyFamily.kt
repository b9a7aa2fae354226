/*
 * Gson model that combines a has_family flag with optional family info, a task list and a room
 * list.
 */
package com.normevex.vocoo.models.remote.response.family

import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.models.remote.response.ResponseRoomData

/**
 * The lists default to null rather than empty, so readers must null-check tasks and rooms.
 */
data class ResponseMyFamily(
    @SerializedName("has_family") val hasFamily: Boolean = false,
    val family: ResponseFamilyInfo? = null,
    val tasks: List<ResponseFamilyTaskItem>? = null,
    val rooms: List<ResponseRoomData>? = null
)
