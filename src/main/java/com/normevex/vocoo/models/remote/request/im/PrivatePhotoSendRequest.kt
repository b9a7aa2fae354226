package com.normevex.vocoo.models.remote.request.im

// ---- 私有照片相关 ----
data class PrivatePhotoSendRequest(
    
    val uid: Long?,
    val target_uid: Long?,
    val image_url: String?,
    val thumbnail_url: String?,
    val width: Int?,
    val height: Int?
)
