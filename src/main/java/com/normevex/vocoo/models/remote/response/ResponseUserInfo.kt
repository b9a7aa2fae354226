/*
 * Holds the user profile returned by the server, filled by Gson, where only ownedRooms has a
 * renamed JSON key. The member functions and computed properties read from nested objects that may
 * be null, such as room status, premium and vip. When those are missing they fall back to false,
 * null or the uid rather than throwing. The var fields, such as relation_type, can change after
 * parsing, and isFollow and isFriends read relation_type on each call.
 */
package com.normevex.vocoo.models.remote.response

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo

/**
 * 用户信息响应数据
 */
data class ResponseUserInfo(
    val access_token: String = "",
    val refresh_token: String = "",
    var expires_in: String = "",
    val new_user: Boolean? = false,
    val user_base_info: UserBasicInfo,
    val relation_overview: UserRelationResponse? = null,
    var relation_type: Int = 0,
    val avatar_frame: Decoration? = null,
    val entrance_effect: Decoration? = null,
    val mount: Decoration? = null,
    val identity: Identity? = null,
    val chat_bubble: Decoration? = null,
    val growth_info: GrowthInfo? = null,
    val mini_card_decorate: Decoration? = null,
    var premium: Premium? = null,
    var room_status: RoomStatus? = null,
    val target_relation_type: Int? = null,
    var vip: Vip? = null,
    val is_official: Boolean? = false,
    val id_skin: Decoration? = null,
    val cooling_countdown: Long? = 0L,
    val photo_wall: List<UserPhotoWallItem>? = null,
    var show_say_hi_entry: Boolean? = false,
    val worn_medals: List<SlotMetas>? = emptyList(), // 佩戴的勋章列表
    val medals: List<UserProfileMedal>? = emptyList(), // 勋章列表
    var intimacy_value: Int = 0, // 亲密度
    @SerializedName("owned_rooms")
    val ownedRooms: List<UserOwnedRoom>? = null,
    val family: ResponseFamilyInfo? = null,
    val custom_tag: CustomTag? = null,
    val is_game_user: Boolean? = false,
    val user_account_info: UserAccountInfo? = null
  ){
    /** Whether the server marks this account as a robot (null when it says nothing). */
    val is_robot: Boolean? = null

    /**
     * A missing room_status, or a null in_room, counts as not in a room.
     */
    fun inRoom(): Boolean {
        return room_status?.in_room ?: false
    }

    fun myRoom(): Boolean {
        return room_status?.my_room ?: false
    }

    /**
     * Null when there is no premium object or it carries no number.
     */
    val cardId: String?
        get() {
            return premium?.premium
        }

    // 没有靓号时使用用户 uid
    val cardIdAndUserId: String
        get() {
            // Uses the premium number when it is non-empty and otherwise the uid. For example,
            // premium "888" gives "888", while premium "" or no premium at all with uid 1024 gives
            // "1024".
            return premium?.let {
                if (TextUtils.isEmpty(it.premium)) {
                    user_base_info.uid.toString()
                } else {
                    it.premium ?: ""
                }
            } ?: run {
                user_base_info.uid.toString()
            }
        }

    val nickNameColor: String?
        get() {
            return vip?.nickname_color
        }

    val roomId: String?
        get() {
            // Blank room ids such as "  " are treated like absent ones and also yield null.
            val nonNullDates = room_status ?: return null
            val roomId = nonNullDates.room_id?.takeIf { it.isNotBlank() } ?: return null
            return roomId
        }

    fun isFollow(): Boolean = relation_type.isActiveStatus()

    /**
     * True when either relation_type or target_relation_type equals 1, so a value from one side is
     * enough.
     */
    fun isFriends(): Boolean = relation_type == 1 || target_relation_type==1

    /**
     * A null flag from the server reads as false, and isNewUser below does the same.
     */
    fun isGameUser(): Boolean = is_game_user?:false

    fun isNewUser(): Boolean = new_user?:false

}
