/*
 * Optional room summary for a preview; need_password may be null, which is distinct from false.
 */
package com.normevex.vocoo.models.remote.response

data class InvisibleInspectionPreview(
    val rid: String? = null,
    val room_type: Int? = null,
    val room_name: String? = null,
    val room_cover: String? = null,
    val room_owner_uid: String? = null,
    val room_owner_name: String? = null,
    val need_password: Boolean? = null,
    val announcement: String? = null
)
