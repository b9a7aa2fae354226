package com.normevex.vocoo.enums

import com.normevex.vocoo.AppResources

/*
权限列表
    相册
    拍照
    动态头像
    房间动态封面
    自定义房间背景
    会员表情
    保存图片
    举报
 */
enum class VipPrivilege(
    val titleRes: Int,
    val vipLevel: Int = 0,
    val key: String = ""
) {
    /**
     * The required level is looked up from vipConfig2 by key; Album, Camera, SaveImage and Report
     * have a blank key, so they always resolve to 0.
     */
    Album(AppResources.StringIds.albumTitle), // 相册
    Camera(AppResources.StringIds.cameraTitle), // 拍照
    AvatarAnimated(AppResources.StringIds.dynamicTitle, 4, "VIP_PRIVILEGE_DYNAMIC_AVATAR"), // 动态头像 Level 4
    RoomAnimatedCover(AppResources.StringIds.dynamicTitle, 5, "VIP_PRIVILEGE_DYNAMIC_ROOM_COVER"), // 房间动态封面 Level 5
    CustomRoomBackground(AppResources.StringIds.vipTitle, 2, "VIP_PRIVILEGE_CUSTOMIZE_ROOM_BG"), // 自定义房间背景 Level 2
    VipEmoji(AppResources.StringIds.vipTitle, 5, "VIP_PRIVILEGE_VIP_EMOJI"), // 会员表情 Level 5
    SaveImage(AppResources.StringIds.saveImageTitle), // 保存图片
    Report(AppResources.StringIds.reportTitle) // 举报
}
