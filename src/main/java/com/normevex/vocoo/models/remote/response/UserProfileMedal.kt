/*
 * Profile medal record whose four fields all default to null.
 */
package com.normevex.vocoo.models.remote.response

data class UserProfileMedal(
        val medal_id: Long? = null,
        val icon_url: String? = null,
        val worn: Boolean? = null,
        val obtained_at: Long? = null
)
