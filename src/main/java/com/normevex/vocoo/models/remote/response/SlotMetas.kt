package com.normevex.vocoo.models.remote.response

/*
{
    "slot_id": 0,
    "icon_url": "",
    "medal_id": ""
}
*/
data class SlotMetas(
    val slot_id: Int? = 0,
    val medal_id: String?,
    val icon_url: String?
)
