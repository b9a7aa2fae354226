/*
 * Holds nullable title, content, desc and user info beside a required, non-null Int type.
 */
package com.normevex.vocoo.models.remote.message

import com.normevex.vocoo.models.remote.response.UserBasicInfo

data class StreamerCommonMessage(
    val title: String?,
    val content: String?,
    val desc : String?,
    val type : Int,
    val user_base_info : UserBasicInfo?,
)
