/*
 * Builds share URLs for invite codes and rooms, choosing a language-specific base URL from the
 * user's saved language each time a link is built. Both builders go through the same language
 * lookup, and nothing is cached, so a language change applies to the next call. Room links also
 * carry an app deep link nested as a query parameter.
 */
package app.share

import android.net.Uri
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.utils.LanguageUtils
import common.utils.LogHelper

/**
 * WhatsApp分享链接生成工具类
 * 根据用户设置的语言选择不同的链接
 */
object ShareLinks {
    // 房间分享链接（默认、土耳其、阿拉伯）
    private const val ROOM_LINK_DEFAULT = "https://share-links.example/room/default"
    private const val ROOM_LINK_TR = "https://share-links.example/room/tr"
    private const val ROOM_LINK_AR = "https://share-links.example/room/ar"

    // 邀请码链接（默认、土耳其、阿拉伯）
    private const val INVITE_LINK_DEFAULT = "https://share-links.example/invite/default"
    private const val INVITE_LINK_TR = "https://share-links.example/invite/tr"
    private const val INVITE_LINK_AR = "https://share-links.example/invite/ar"

    /**
     * 获取用户设置的语言，未匹配时默认英文
     */
    private fun getUserLanguage(): Language {
        val savedLanguage = LanguageUtils.getUserSetLanguage()
        // Matches the saved value against enum constant names ignoring case, so "tr" selects
        // Language.Tr, and any value that matches no name falls back to Language.En.
        return Language.values().find { it.name.equals(savedLanguage, ignoreCase = true) } ?: Language.En
    }

    /**
     * 根据语言获取邀请码链接基础URL
     */
    private fun getInviteBaseUrl(): String {
        // Only Tr and Ar have their own links, and every other language, En included, gets the
        // default URL.
        return when (getUserLanguage()) {
            Language.Tr -> INVITE_LINK_TR
            Language.Ar -> INVITE_LINK_AR
            else -> INVITE_LINK_DEFAULT //Language.En 和其他情况默认使用英文
        }
    }

    /**
     * 根据语言获取房间分享链接基础URL
     */
    private fun getRoomBaseUrl(): String {
        return when (getUserLanguage()) {
            Language.Tr -> ROOM_LINK_TR
            Language.Ar -> ROOM_LINK_AR
            else -> ROOM_LINK_DEFAULT // Language.En 和其他情况默认使用英文
        }
    }

    /**
     * 构建邀请码链接
     * @param inviteCode 邀请码
     * @return 完整的邀请码链接
     */
    fun buildInviteLink(inviteCode: String): String {
        val baseUrl = getInviteBaseUrl()
        // appendQueryParameter percent-encodes the invite code, so characters such as & or spaces
        // in it stay inside the one parameter.
        val uri = Uri.parse(baseUrl)
            .buildUpon()
            .appendQueryParameter("inviteCode", inviteCode)
            .build()
        return uri.toString()
    }

    /**
     * 构建房间分享链接
     * @param roomId 房间ID
     * @return 完整的房间分享链接
     */
    fun buildRoomShareLink(roomId: String): String {
        // 构建 deep link
        val deepLink = Uri.parse("vocoo://room")
            .buildUpon()
            .appendQueryParameter("rid", roomId)
            .build()
            .toString()

        // 构建分享链接（附带 rid、deep_link_sub1 和 af_dp 参数）
        val shareUrl = Uri.parse(getRoomBaseUrl())
            .buildUpon()
            .appendQueryParameter("rid", roomId)
            .appendQueryParameter("deep_link_sub1", roomId)
            .appendQueryParameter("af_dp", deepLink)
            .build()
            .toString()

        // In the logged URL the room id appears three times: as rid, as deep_link_sub1, and
        // encoded inside the af_dp deep link.
        LogHelper.log("WhatsAppLinkTag", "生成WhatsApp房间分享链接：roomId=$roomId, url=$shareUrl")
        return shareUrl
    }
}
