/*
 * Holds mic list refresh data under the Gson key r_m_l_v2, with no default value.
 */
package com.normevex.vocoo.models.remote.nim

import com.google.gson.annotations.SerializedName

data class NimCustomMessageRefreshMicV2(
    @SerializedName("r_m_l_v2")
    val refreshMicList: RefreshMicData?
)
