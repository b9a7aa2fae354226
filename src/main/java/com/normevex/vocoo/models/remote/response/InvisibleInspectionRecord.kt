/*
 * Describes one inspection visit to a room: which room it was, who owns it, and when it was
 * entered and left.
 */
package com.normevex.vocoo.models.remote.response

/**
 * Every property defaults to null, so an instance can be built from any subset of its fields.
 */
data class InvisibleInspectionRecord(
    val id: String? = null,
    val rid: String? = null,
    val room_type: Int? = null,
    val reason: Int? = null,
    val remark: String? = null,
    val room_name: String? = null,
    val room_cover: String? = null,
    val room_owner_uid: String? = null,
    val room_owner_name: String? = null,
    val entered_at: String? = null,
    val left_at: String? = null,
    val duration_seconds: String? = null,
    val end_reason: Int? = null,
    val is_password_room: Boolean? = null
)
