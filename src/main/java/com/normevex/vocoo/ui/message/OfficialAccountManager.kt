/*
 * Keeps a fixed table of four built-in accounts, each with a hard-coded user id, icon and label,
 * and matches it against the cold-boot response's system_account_uid_list. A built-in account is
 * shown or pinned only when the boot list names its id, and the boot entry supplies its avatar.
 * Boot uids that aren't built in become plain P2P conversation ids. Several checks look only at
 * the built-in table, while others look only at the boot list.
 */
package com.normevex.vocoo.ui.message

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.OfficialAccount
import com.normevex.vocoo.models.remote.response.ResponseAppColdBoot
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.utils.LogHelper

object OfficialAccountManager {

    private const val TAG = "ConversationResultTag"

    /** 官方账号 UID 常量 */
    const val OFFICIAL_USER_ID = "10000000"
    const val EVENTS_USER_ID = "10000003"
    const val PENDING_USER_ID = "10000004"
    const val REWARD_USER_ID = "10000005"

    enum class AccountType {
        OFFICIAL,
        EVENTS,
        REWARD,
        PENDING
    }

    /**
     * The userId, avatar and unreadCount fields start as defaultUserId, an empty string and 0.
     * withUserInfo fills them through copy, so it returns a new instance and the shared constants
     * below stay unchanged.
     */
    data class OfficialAccountInfo(
        val type: AccountType,
        val defaultUserId: String,
        @DrawableRes val iconRes: Int,
        @StringRes val labelRes: Int,
        val description: String,
        val userId: String = defaultUserId,
        val avatar: String = "",
        val unreadCount: Int = 0
    ) {
        fun withUserInfo(userId: String, avatar: String, unreadCount: Int): OfficialAccountInfo =
            copy(userId = userId, avatar = avatar, unreadCount = unreadCount)

        override fun toString(): String =
            "OfficialAccount(type=$type, defaultUserId=$defaultUserId, iconRes=$iconRes, labelRes=$labelRes" +
                ", description=$description, userId=$userId, avatar=$avatar, unreadCount=$unreadCount)"
    }

    @JvmField
    val OFFICIAL = OfficialAccountInfo(
        type = AccountType.OFFICIAL,
        defaultUserId = OFFICIAL_USER_ID,
        iconRes = AppResources.DrawableRes.iconOfficial,
        labelRes = AppResources.StringIds.labelOfficial,
        description = "系统通知"
    )

    @JvmField
    val EVENTS = OfficialAccountInfo(
        type = AccountType.EVENTS,
        defaultUserId = EVENTS_USER_ID,
        iconRes = AppResources.DrawableRes.iconEvents,
        labelRes = AppResources.StringIds.labelEvents,
        description = "活动推送"
    )

    @JvmField
    val PENDING = OfficialAccountInfo(
        type = AccountType.PENDING,
        defaultUserId = PENDING_USER_ID,
        iconRes = AppResources.DrawableRes.iconPending,
        labelRes = AppResources.StringIds.labelPending,
        description = "待处理"
    )

    @JvmField
    val REWARD = OfficialAccountInfo(
        type = AccountType.REWARD,
        defaultUserId = REWARD_USER_ID,
        iconRes = AppResources.DrawableRes.iconReward,
        labelRes = AppResources.StringIds.labelReward,
        description = "奖励通知"
    )

    /**
     * This order, OFFICIAL, EVENTS, REWARD, PENDING, sets the order of the results from
     * buildAccounts and getPinnedUserIds.
     */
    @JvmField
    val ALL_ACCOUNTS = listOf(OFFICIAL, EVENTS, REWARD, PENDING)

    /** buildAccounts 所遍历的账号列表 */
    @JvmField
    val DISPLAY_ACCOUNTS = ALL_ACCOUNTS

    /**
     * Returns an empty list when boot is null or its uid list is empty. Otherwise it keeps each
     * built-in account the list names, including PENDING. Example: a list with "10000005" and
     * "10000000" gives OFFICIAL then REWARD. The userId is always the default id, the avatar comes
     * from the boot entry or is empty, and the provider is asked once for each kept account.
     */
    @JvmStatic
    fun buildAccounts(
        boot: ResponseAppColdBoot?,
        unreadCountProvider: UnreadCountProvider
    ): List<OfficialAccountInfo> {
        val systemAccountUids = boot?.system_account_uid_list.orEmpty()
        if (systemAccountUids.isEmpty()) return emptyList()

        return DISPLAY_ACCOUNTS.mapNotNull { account ->
            val systemUid = findSystemAccountUid(boot, account.defaultUserId) ?: return@mapNotNull null
            val currentUserId = account.defaultUserId
            account.withUserInfo(
                userId = currentUserId,
                avatar = systemUid.avatar.orEmpty(),
                unreadCount = unreadCountProvider.getUnreadCount(currentUserId)
            )
        }
    }

    @JvmStatic
    fun getP2pConversationIds(boot: ResponseAppColdBoot?): List<String> {
        // Null entries and null uids are dropped before the check.
        val systemAccountUids = boot?.system_account_uid_list.orEmpty().mapNotNull { it?.uid }
        // Example: with uids "10000000" and "20000001", only "20000001" is turned into a P2P
        // conversation id.
        return systemAccountUids
            .filter { userId -> isNonBuiltinSystemAccount(boot, userId) }
            .mapNotNull { userId ->
                V2NIMConversationIdUtil.conversationId(userId, V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P)
            }
    }

    @JvmStatic
    fun getPinnedUserIds(boot: ResponseAppColdBoot?): List<String> {
        val sourceSystemAccountUids = boot?.system_account_uid_list.orEmpty().mapNotNull { it?.uid }
        LogHelper.debug(
            TAG,
            "buildPinnedConversationUserIds " +
                "sourceSystemAccountUids=$sourceSystemAccountUids"
        )

        // If boot is null or lists no uids, the pinned defaults are returned anyway: ["10000000",
        // "10000003", "10000005"].
        if (boot?.system_account_uid_list.orEmpty().isEmpty()) {
            val fallbackResult = ALL_ACCOUNTS.mapNotNull { account ->
                if (isPinnedAccount(account.defaultUserId)) account.defaultUserId else null
            }
            LogHelper.debug(
                TAG,
                "buildPinnedConversationUserIds " +
                    "fallbackResult=$fallbackResult because system_account_uid_list is empty"
            )
            return fallbackResult
        }

        // If the list is non-empty, only pinned accounts it names are kept. A list with only
        // "10000003" gives ["10000003"], and a list with no built-in ids gives an empty result.
        val result = ALL_ACCOUNTS.mapNotNull { account ->
            if (!isPinnedAccount(account.defaultUserId)) return@mapNotNull null
            findSystemAccountUid(boot, account.defaultUserId)?.uid
        }
        LogHelper.debug(TAG, "buildPinnedConversationUserIds result=$result")
        return result
    }

    /**
     * Returns null for any id outside the built-in table, even if the boot list contains it.
     * Otherwise it returns the first boot entry whose uid matches.
     */
    @JvmStatic
    fun findSystemAccountUid(
        boot: ResponseAppColdBoot?,
        userId: String?
    ): ResponseAppColdBoot.SystemAccountUid? {
        if (userId.isNullOrEmpty() || !isSystemAccount(userId)) return null

        return boot?.system_account_uid_list.orEmpty().find { it?.uid == userId }
    }

    /**
     * Matches only against the built-in default ids and ignores the boot data.
     */
    @JvmStatic
    fun findAccountByUserId(userId: String?): OfficialAccountInfo? {
        if (userId.isNullOrEmpty()) return null

        return ALL_ACCOUNTS.find { it.defaultUserId == userId }
    }

    /**
     * The when covers the nullable type exhaustively, so a new AccountType will not compile until
     * it is handled here. PENDING and unknown ids give null.
     */
    @JvmStatic
    fun buildOfficialAccount(uid: String?): OfficialAccount? {
        return when (findAccountByUserId(uid)?.type) {
            AccountType.OFFICIAL -> createOfficialAccount(
                OFFICIAL,
                OFFICIAL.labelRes,
                OFFICIAL.iconRes
            )

            AccountType.PENDING -> null
            AccountType.EVENTS -> createOfficialAccount(
                EVENTS,
                EVENTS.labelRes,
                EVENTS.iconRes
            )

            AccountType.REWARD -> createOfficialAccount(
                REWARD,
                REWARD.labelRes,
                REWARD.iconRes
            )

            null -> null
        }
    }

    /**
     * True only when the id is built in and also listed in boot.
     */
    @JvmStatic
    fun containsSystemAccount(boot: ResponseAppColdBoot?, userId: String?): Boolean =
        findSystemAccountUid(boot, userId) != null

    private fun isAccountType(userId: String?, type: AccountType): Boolean =
        findAccountByUserId(userId)?.type == type

    /**
     * Uses only the built-in table, so PENDING_USER_ID counts and boot-only uids don't.
     */
    @JvmStatic
    fun isSystemAccount(userId: String?): Boolean = findAccountByUserId(userId) != null

    /**
     * OFFICIAL, EVENTS and REWARD are pinned, while PENDING and unknown ids are not.
     */
    @JvmStatic
    fun isPinnedAccount(userId: String?): Boolean {
        return when (findAccountByUserId(userId)?.type) {
            AccountType.OFFICIAL,
            AccountType.EVENTS,
            AccountType.REWARD -> true

            AccountType.PENDING,
            null -> false
        }
    }

    @JvmStatic
    fun isPendingAccount(userId: String?): Boolean = isAccountType(userId, AccountType.PENDING)

    /**
     * Checks only membership in the boot list, for any uid, built in or not.
     */
    @JvmStatic
    fun hasSystemAccountUid(boot: ResponseAppColdBoot?, uid: String?): Boolean {
        if (uid.isNullOrEmpty()) return false

        val systemAccountUids = boot?.system_account_uid_list.orEmpty()
        if (systemAccountUids.isEmpty()) return false

        return systemAccountUids.any { it?.uid == uid }
    }

    /**
     * This picks out the boot uids that getP2pConversationIds turns into conversations.
     */
    @JvmStatic
    fun isNonBuiltinSystemAccount(boot: ResponseAppColdBoot?, uid: String?): Boolean =
        hasSystemAccountUid(boot, uid) && !isSystemAccount(uid)

    /**
     * 判断是否为系统账号：在 [boot.system_account_uid_list] 中
     */
    @JvmStatic
    fun isSystemUid(boot: ResponseAppColdBoot?, uid: String?): Boolean =
        hasSystemAccountUid(boot, uid)

    /**
     * The nickname is read from the string resource each time this is called, and the userId is
     * always the default id.
     */
    private fun createOfficialAccount(
        info: OfficialAccountInfo,
        @StringRes labelRes: Int,
        @DrawableRes iconRes: Int
    ): OfficialAccount = OfficialAccount().apply {
        userId = info.defaultUserId
        nickname = ResourceHelper.getString(labelRes)
        iconResource = iconRes
    }

    /**
     * The caller supplies this. buildAccounts calls it only for accounts the boot list names,
     * always with the default user id.
     */
    interface UnreadCountProvider {
        fun getUnreadCount(userId: String): Int
    }
}
