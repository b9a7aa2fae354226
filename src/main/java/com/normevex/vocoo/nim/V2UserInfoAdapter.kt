/*
 * Lets a V2 user sync result stand in where the older UserInfo interface is expected; avatar and
 * name are read from result.data on each call.
 */
package com.normevex.vocoo.nim

import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.v2.V2NIMSyncResult
import com.netease.nimlib.sdk.v2.user.V2NIMUser

/**
 * V2UserInfo 适配器，兼容 V1 UserInfo 接口
 */
class V2UserInfoAdapter(
    private val account: String,
    private val result: V2NIMSyncResult<V2NIMUser>
) : UserInfo {
    override fun getAccount(): String = account
    override fun getAvatar(): String? = result.data.avatar
    override fun getName(): String? = result.data.name
}
