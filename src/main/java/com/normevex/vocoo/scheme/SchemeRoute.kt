/*
 * Turns an incoming vocoo deep link into one typed route object, so callers can branch on the
 * subclass instead of reading the Uri again. Parser.parse checks the scheme, then switches on the
 * host and usually on the path, reading query parameters and converting them to numbers or flags
 * with fixed fallbacks. Every route keeps the original Uri. Any link that fails a scheme, host,
 * path or required-parameter check becomes UnknownRoute, so parse never returns null and never
 * throws on a malformed number. Relationship links are the only case passed to SchemeResolver, and
 * its result is mapped back onto the three relationship route classes.
 */
package com.normevex.vocoo.scheme

import android.net.Uri

/**
 * Scheme 路由模型：解析 → 构造对象。
 */
sealed class SchemeRoute(val uri: Uri) {

    // 账号·安全
    class SecurityRoute(uri: Uri) : SchemeRoute(uri)

    // 背包
    class BagRoute(uri: Uri, val type: Int) : SchemeRoute(uri)

    // 徽章
    class MedalCenterRoute(uri: Uri) : SchemeRoute(uri)

    // 充值
    class RechargeRoute(uri: Uri) : SchemeRoute(uri)

    // 消息·详情
    class MessageDetailRoute(uri: Uri, val uid: String) : SchemeRoute(uri)

    // 账单
    class BillRoute(uri: Uri, val type: Int) : SchemeRoute(uri)

    // 我的·VIP 页面，level 为等级
    class MineVipRoute(uri: Uri, val level: Int) : SchemeRoute(uri)

    // 语音
    class VoiceStartCallRoute(uri: Uri) : SchemeRoute(uri)

    // IM 服务
    class ImServiceRoute(uri: Uri) : SchemeRoute(uri)

    // 用户主页
    class UserProfileRoute(uri: Uri, val uid: String) : SchemeRoute(uri)

    // 浏览器打开 url
    class BrowserRoute(uri: Uri, val url: String) : SchemeRoute(uri)

    // 家族主页
    class FamilyHomepageRoute(uri: Uri, val familyId: Long?) : SchemeRoute(uri)

    // 家族列表
    class FamilyListRoute(uri: Uri) : SchemeRoute(uri)

    // 创建家族
    class CreateFamilyRoute(uri: Uri) : SchemeRoute(uri)

    // 首页·热门
    class HomePopularRoute(uri: Uri) : SchemeRoute(uri)

    // 关系首页
    class RelationshipNoneRoute(uri: Uri) : SchemeRoute(uri)

    // 关系·请求
    class RelationshipBooleanRoute(uri: Uri, val flag: Boolean) : SchemeRoute(uri)

    // 关系·详情
    class RelationshipStringRoute(uri: Uri, val relationshipId: String) : SchemeRoute(uri)

    // 房间
    class RoomRoute(uri: Uri, val roomId: String) : SchemeRoute(uri)

    // 房间活动
    class RoomEventRoute(uri: Uri, val activityId: Long) : SchemeRoute(uri)

    // 房间无痕查房
    class InvisibleInspectionRoute(uri: Uri) : SchemeRoute(uri)

    // 绑定邀请码
    class InvitationBindRoute(uri: Uri, val invitationCode: String) : SchemeRoute(uri)

    // 用户·资料编辑
    class UserEditorRoute(uri: Uri) : SchemeRoute(uri)

    // 用户·空页面
    class UserEmptyRoute(uri: Uri) : SchemeRoute(uri)

    // Toast 提示
    class TipsToastRoute(uri: Uri, val message: String?) : SchemeRoute(uri)

    // H5 WebView 页面
    class WebViewRoute(
        uri: Uri,
        val url: String,
        val title: String? = null,
        val showTitle: Boolean = true,
        val showNavigation: Boolean = true
    ) : SchemeRoute(uri)

    // 未知/无法处理
    class UnknownRoute(uri: Uri) : SchemeRoute(uri)

    companion object Parser {
        private const val TAG = "SchemeRoute"

        // Pure mapping from Uri to route with no side effects; the first matching branch wins, and
        // unmatched hosts or paths fall through to UnknownRoute.
        fun parse(uri: Uri): SchemeRoute {
            if (uri.scheme != "vocoo") {
                return UnknownRoute(uri)
            }

            // Hosts are matched as exact strings, including the mixed-case "ImService"; hosts such
            // as bag, recharge, medal_center and ImService ignore the path entirely.
            return when (uri.host) {
                // 账号
                "account" -> when (uri.path) {
                    "/security" -> SecurityRoute(uri)
                    else -> UnknownRoute(uri)
                }

                // 背包
                "bag" -> {
                    // A missing or non-numeric type falls back to 0, so "type=abc" and no type
                    // both give BagRoute(type = 0).
                    val type = uri.getQueryParameter("type")?.toIntOrNull() ?: 0
                    BagRoute(uri, type)
                }

                // 徽章
                "medal_center" -> MedalCenterRoute(uri)

                // 充值
                "recharge" -> RechargeRoute(uri)

                // 消息
                "messages" -> {
                    // Read before the path check, so "/detail" without a uid still yields
                    // MessageDetailRoute with an empty uid.
                    val uid = uri.getQueryParameter("uid") ?: ""
                    when (uri.path) {
                        "/detail" -> MessageDetailRoute(uri, uid)
                        else -> UnknownRoute(uri)
                    }
                }

                // 账单
                "bill" -> {
                    // The fallback here is 1, unlike the bag host, so a bill link without a valid
                    // type opens type 1.
                    val type = uri.getQueryParameter("type")?.toIntOrNull() ?: 1
                    BillRoute(uri, type)
                }

                // 关系
                "relationships" -> {
                    val relationshipId = uri.getQueryParameter("relationship_id")
                    // Path and optional relationship_id are handed over as they are; a null result
                    // means the resolver did not recognise the combination.
                    val route = SchemeResolver.INSTANCE.resolve(
                        uri.path,
                        relationshipId
                    )
                    // RelationshipHome is matched by equality and the other two by type, carrying
                    // over their sent flag or relationshipId.
                    when (route) {
                        RelationshipRoute.RelationshipHome -> RelationshipNoneRoute(uri)
                        is RelationshipRoute.RelationshipRequests -> RelationshipBooleanRoute(uri, route.sent)
                        is RelationshipRoute.RelationshipDetail -> RelationshipStringRoute(uri, route.relationshipId)
                        null -> UnknownRoute(uri)
                    }
                }

                // 房间
                "room" -> when (uri.path) {
                    "/event" -> {
                        // The event path needs a positive numeric id: "activity_id=7" gives
                        // RoomEventRoute(7), while "0", "-3", "x" or a missing value give
                        // UnknownRoute.
                        val activityId = uri.getQueryParameter("activity_id")?.toLongOrNull()
                        if (activityId != null && activityId > 0L) {
                            RoomEventRoute(uri, activityId)
                        } else {
                            UnknownRoute(uri)
                        }
                    }
                    else -> {
                        // Any room path other than "/event", including no path, opens RoomRoute,
                        // and a missing rid becomes an empty string instead of a rejection.
                        val rid = uri.getQueryParameter("rid") ?: ""
                        RoomRoute(uri, rid)
                    }
                }

                // 邀请码
                "invitation" -> when (uri.path) {
                    "/bind" -> InvitationBindRoute(
                        uri = uri,
                        invitationCode = uri.getQueryParameter("invitationCode") ?: ""
                    )
                    else -> UnknownRoute(uri)
                }

                // 无痕查房
                "invisible-inspection" -> InvisibleInspectionRoute(uri)

                // WebView：url 为空时不放行
                "webview" -> {
                    val url = uri.getQueryParameter("url")
                    // Defaults differ from the class's own: parse passes an empty title rather
                    // than null and turns both flags off when absent. toBoolean is true only for
                    // "true" in any letter case, so "show_title=TRUE" gives true and
                    // "show_title=1" gives false.
                    WebViewRoute(
                        uri = uri,
                        url = url ?: "",
                        title = uri.getQueryParameter("title").orEmpty(),
                        showTitle = uri.getQueryParameter("show_title")?.toBoolean() ?: false,
                        showNavigation = uri.getQueryParameter("show_navigation")?.toBoolean() ?: false
                    ).takeIf { it.url.isNotEmpty() } ?: UnknownRoute(uri)
                }

                // 用户
                "user" -> {
                    val uid = uri.getQueryParameter("uid") ?: ""
                    // uid is only used by "/profile", where a missing uid becomes an empty string.
                    when (uri.path) {
                        "/empty" -> UserEmptyRoute(uri)
                        "/editor" -> UserEditorRoute(uri)
                        "/profile" -> UserProfileRoute(uri, uid)
                        else -> UnknownRoute(uri)
                    }
                }

                // 语音
                "voice" -> when (uri.path) {
                    "/startCall" -> VoiceStartCallRoute(uri)
                    else -> UnknownRoute(uri)
                }

                // IM 服务
                "ImService" -> ImServiceRoute(uri)

                // Tips
                "tips" -> when (uri.path) {
                    "/toast" -> {
                        // Although TipsToastRoute allows a null message, parse always supplies a
                        // string, empty when the parameter is absent.
                        val message = uri.getQueryParameter("message") ?: ""
                        TipsToastRoute(uri, message)
                    }
                    else -> UnknownRoute(uri)
                }

                // 我的
                "mine" -> when (uri.path) {
                    "/vip" -> MineVipRoute(uri, uri.getQueryParameter("level")?.toIntOrNull() ?: 0)
                    else -> UnknownRoute(uri)
                }

                // 家族：family_id 非法时不放行
                "family" -> when (uri.path) {
                    "/homepage" -> {
                        // Distinguishes an absent family_id from an invalid one: no parameter
                        // gives FamilyHomepageRoute(null), "42" gives 42, and "0" or "abc" give
                        // UnknownRoute.
                        val raw = uri.getQueryParameter("family_id")
                        val familyId = raw?.toLongOrNull()?.takeIf { it > 0L }
                        if (raw != null && familyId == null) {
                            UnknownRoute(uri)
                        } else {
                            FamilyHomepageRoute(uri, familyId)
                        }
                    }
                    "/list" -> FamilyListRoute(uri)
                    "/create" -> CreateFamilyRoute(uri)
                    else -> UnknownRoute(uri)
                }

                // 首页
                "home" -> when (uri.path) {
                    "/popular" -> HomePopularRoute(uri)
                    else -> UnknownRoute(uri)
                }

                // 浏览器：url 为空时不放行
                "browser" -> {
                    // On "/open" the url must be non-empty, so "?url=" or no url gives
                    // UnknownRoute; every other browser path is rejected regardless of the url.
                    val url = uri.getQueryParameter("url")
                    when (uri.path) {
                        "/open" -> if (!url.isNullOrEmpty()) BrowserRoute(uri, url) else UnknownRoute(uri)
                        else -> UnknownRoute(uri)
                    }
                }

                else -> UnknownRoute(uri)
            }
        }
    }
}
