/*
 * Renders a user's decorations as children of a wrapping flexbox: room role icon, nickname,
 * new-user and official tags, VIP icon, wealth and charm level badges, family label, custom tag
 * and worn medals. setUserInfo and setUserInfoWithRole store the data and call renderDecorations.
 * That method builds a signature string from every displayed input and every config flag. If the
 * signature matches the last one and children exist, it only refreshes the nickname; otherwise it
 * clears the container and rebuilds it. With a nickname shown, the container becomes a column with
 * the nickname on top and a nested row holding the rest; without one, decorations sit inline. Each
 * decoration view is cached in a field and reused across rebuilds, and collectDecorationItems
 * chooses which ones appear by showVipOnly, then by LEGACY order or by decorationScene.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.models.remote.response.Badge
import com.normevex.vocoo.models.remote.response.CustomTag
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.family.widget.FamilyLabelView

/**
 * 用户修饰布局容器（会话列表和聊天室通用）
 *
 * LEGACY 场景下修饰元素顺序（左到右）：
 * 1. 房间角色标签 (房主/管理)
 * 2. 昵称
 * 3. 新用户标签
 * 4. 官方标签
 * 5. VIP 标签
 * 6. 财富等级标签 (会话列表中隐藏)
 * 7. 魅力等级标签 (会话列表中隐藏)
 * 8. 家族标签
 * 9. 勋章 (会话列表中隐藏)
 * 仅显示 VIP 时只保留 VIP 标签；其他场景按 decorationScene 收集。
 *
 * XML 属性：
 * - showMedals: 是否显示勋章
 * - showVipOnly: 仅显示 VIP 标签
 * - showFamilyLabel: 是否显示家族标签
 * - decorationScene: 修饰场景
 */
open class UserDecorationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Spacing values are in dp. horizontalSpacing and verticalSpacing convert them with dpToPxApp,
     * while the role icon size is converted with the local dpToPx.
     */
    companion object {
        // 默认间距 (dp)
        private const val DEFAULT_HORIZONTAL_SPACING = 4  // 标签之间的横向间距
        private const val DEFAULT_VERTICAL_SPACING = 2    // 标签之间的纵向间距

        // 默认角色图标尺寸 (dp)
        private const val DEFAULT_ROLE_ICON_SIZE = 15
    }

    // 昵称 TextView 缓存
    private var nicknameView: NameTextView? = null
    /**
     * Each cached view is created lazily by its getter on first use and reused on later rebuilds.
     * createLayoutParams tells them apart by comparing the view being added against these fields.
     */
    private var vipIcon: ImageView? = null
    private var officialIcon: ImageView? = null
    private var newUserIcon: ImageView? = null
    /**
     * Wealth and charm are separate CharmLevelView instances, so both badges can appear in the
     * same row.
     */
    private var wealthBadgeView: CharmLevelView? = null
    private var charmBadgeView: CharmLevelView? = null
    private var familyLabelView: FamilyLabelView? = null
    private var customTagView: CustomTagView? = null
    /**
     * The nested row is used only in the nickname-on-top layout. It is created once and refilled
     * on each rebuild.
     */
    private var decorationLineView: FlexboxLayout? = null
    /**
     * A pool that grows to the largest number of medals shown so far. getMedalViews reuses its
     * entries by index.
     */
    private val medalViews = mutableListOf<AppCompatImageView>()

    // 缓存的 RoleIcon
    private var roleIcon: ImageView? = null

    /**
     * Signature of the last full build. clearViews sets it back to null, so the next render always
     * rebuilds.
     */
    private var lastSignature: String? = null
    /**
     * Set only while renderWithLeadingView collects items, so the collectors skip the nickname,
     * which is already placed above the row.
     */
    private var decorationLineActive = false

    /**
     * The int values match the decorationScene XML attribute. fromValue maps any unknown value to
     * LEGACY, so 7 gives LEGACY.
     */
    enum class DecorationScene(val value: Int) {
        LEGACY(0),
        CHATROOM_PROFILE_RELATION(1),
        CHATROOM_MESSAGE_ONLINE_PROFILE_CONTRIBUTION(2),
        FAMILY_LIST(3),
        MESSAGE_LIST(4),
        PROFILE_PAGE(5);

        companion object {
            fun fromValue(value: Int): DecorationScene {
                return entries.firstOrNull { it.value == value } ?: LEGACY
            }
        }
    }

    // 房间角色信息
    private var roomUser: ResponseRoomUser? = null

    // 用户信息
    private var userInfo: ResponseUserInfo? = null

    // ========== 可配置参数 ==========

    /** 昵称最大宽度 (dp) */
    var nicknameMaxWidth: Int = 150
        set(value) {
            // Every config setter follows the same pattern: it acts only on a real change, and
            // only once user or room data is set. The signature includes each of these flags, so
            // the render that follows always does a full rebuild.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否显示房间角色 (房主/管理)，默认 false */
    var showRoomRole: Boolean = false
        set(value) {
            // The role icon also needs a roomUser, and only setUserInfoWithRole supplies one.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否显示昵称，默认 false */
    var showNickname: Boolean = false
        set(value) {
            // When true and the nickname is not blank, rendering switches to the column layout
            // with the nickname on top.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否仅显示 VIP 标签 */
    var showVipOnly: Boolean = false
        set(value) {
            // Overrides everything else: the collectors return only the VIP icon, and the nickname
            // is not shown.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否显示家族标签，默认 false */
    var showFamilyLabel: Boolean = false
        set(value) {
            // The family label is also shown in the CHATROOM_PROFILE_RELATION and PROFILE_PAGE
            // scenes whatever this flag says; see canShowFamilyLabel.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否显示用户勋章，默认 true；设为 false 则不展示也不添加勋章视图 */
    var showMedals: Boolean = true
        set(value) {
            // When false, getMedalViews returns an empty list and the signature records "hide" for
            // medals.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 是否在会话列表中使用 (隐藏财富、魅力等级与勋章) */
    var isConversation: Boolean = false
        set(value) {
            // Read only on the LEGACY path; the scene-based collector ignores it.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    /** 修饰场景，决定显示哪些标签 */
    var decorationScene: DecorationScene = DecorationScene.LEGACY
        set(value) {
            // Any value other than LEGACY sends collection to collectDecorationItemsByScene.
            if (field != value) {
                field = value
                if (roomUser != null || userInfo != null) {
                    renderDecorations(userInfo, roomUser)
                }
            }
        }

    // 横向间距
    var horizontalSpacing: Int = DEFAULT_HORIZONTAL_SPACING.dpToPxApp()

    // 纵向间距
    var verticalSpacing: Int = DEFAULT_VERTICAL_SPACING.dpToPxApp()

    /** 勋章图标宽高 (px) */
    var decorationIconSize: Int = 20.dpToPxApp()

    /**
     * The attributes go through the property setters. userInfo and roomUser are still null at this
     * point, so those setters store values without rendering.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, AppResources.Styleable.UserDecorationLayout, defStyleAttr, 0
        )

        showMedals = typedArray.getBoolean(AppResources.Styleable.UserDecorationLayout_showMedals, true)
        showVipOnly = typedArray.getBoolean(AppResources.Styleable.UserDecorationLayout_showVipOnly, false)
        showFamilyLabel = typedArray.getBoolean(AppResources.Styleable.UserDecorationLayout_showFamilyLabel, false)
        decorationScene = DecorationScene.fromValue(
            typedArray.getInt(
                AppResources.Styleable.UserDecorationLayout_decorationScene,
                DecorationScene.LEGACY.value
            )
        )
        // The TypedArray must be recycled after reading; the values are already copied into the
        // properties.
        typedArray.recycle()

        // Base layout is a wrapping, vertically centred row. renderWithLeadingView changes these
        // settings and renderInline restores them. Turning off child clipping lets decorations
        // draw past the container bounds.
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.CENTER
        clipToPadding = false
        clipChildren = false
    }



    /** 按视图类型创建布局参数 */
    private fun createLayoutParams(view: View): FlexboxLayout.LayoutParams {
        // Branches are checked in order and the first match wins. A null cached field never equals
        // the non-null view passed in. Medals match through list membership. Both level badges
        // fall into the CharmLevelView branch, and any unmatched view gets a square of
        // decorationIconSize.
        return when (view) {
            roleIcon -> FlexboxLayout.LayoutParams(
                DEFAULT_ROLE_ICON_SIZE.dpToPx(),
                DEFAULT_ROLE_ICON_SIZE.dpToPx()
            )

            vipIcon -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                20.dpToPxApp()
            ).apply {
                height = 20.dpToPxApp()
            }

            nicknameView -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The nickname width cap is converted from dp on each build. getNicknameView and
                // updateNickname also apply the same cap to the TextView.
                maxWidth = nicknameMaxWidth.dpToPx()
            }

            officialIcon -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                20.dpToPxApp()
            )

            newUserIcon -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                18.dpToPxApp()
            )

            in medalViews -> FlexboxLayout.LayoutParams(decorationIconSize, decorationIconSize)
            familyLabelView -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )

            customTagView -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                20.dpToPx()
            )

            is CharmLevelView -> FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )

            else -> FlexboxLayout.LayoutParams(decorationIconSize, decorationIconSize)
        }
    }
    /**
     * Rounds to the nearest pixel. For example, 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75,
     * which truncates to 41.
     */
    private fun Number.dpToPx(): Int =
        (this.toFloat() * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Returns a URL only when the badge level is above 0 and level_url is not blank. A null badge
     * counts as level 0 and gives null. A null result hides the badge and appears as "none" in the
     * signature.
     */
    private fun getBadgeIconUrl(badge: Badge?): String? {
        val level = badge?.level ?: 0
        if (level <= 0) return null
        return runCatching { badge?.charmResource?.level_url }.getOrNull()
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * A null userInfo empties and hides the container, even when roomUser is still set.
     */
    private fun renderDecorations(userInfo: ResponseUserInfo?, roomUser: ResponseRoomUser? = null) {
        if (userInfo == null) {
            clearViews()
            return
        }
        val signature = buildSignature(userInfo, roomUser)
        // An unchanged signature keeps the current views. The childCount check means a previous
        // build that added nothing is always redone.
        if (signature == lastSignature && childCount > 0) {
            updateNickname(userInfo)
            return
        }
        // The signature is stored only after the build finishes. clearViews has already nulled it,
        // so a build that throws leaves null and the next call rebuilds.
        clearViews()
        // Choosing the layout here also creates or refreshes the cached nickname view.
        val nicknameView = if (shouldShowNickname(userInfo)) getNicknameView(userInfo) else null
        if (nicknameView != null) {
            renderWithLeadingView(nicknameView, userInfo, roomUser)
        } else {
            renderInline(userInfo, roomUser)
        }
        lastSignature = signature
    }

    private fun renderInline(userInfo: ResponseUserInfo, roomUser: ResponseRoomUser?) {
        // Restores row settings because an earlier build may have switched the container to column
        // mode.
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        alignItems = AlignItems.CENTER
        val views = collectDecorationItems(userInfo, roomUser)
        addAllDecorations(this, views)
        // GONE when nothing was collected, so an empty container takes no space.
        visibility = if (views.isEmpty()) GONE else VISIBLE
    }

    private fun renderWithLeadingView(
        nicknameView: View,
        userInfo: ResponseUserInfo,
        roomUser: ResponseRoomUser?,
    ) {
        // Column mode places the nickname above the decoration row, aligned to the start edge.
        flexDirection = FlexDirection.COLUMN
        flexWrap = FlexWrap.NOWRAP
        alignItems = AlignItems.FLEX_START
        val nicknameParams = createLayoutParams(nicknameView).apply {
            // The bottom margin separates the nickname from the row below it.
            setMargins(0, 0, 0, verticalSpacing)
        }
        addView(nicknameView, nicknameParams)
        // The flag is reset in finally, so a throwing collector cannot leave the nickname
        // permanently excluded.
        decorationLineActive = true
        val decorations = try {
            collectDecorationItems(userInfo, roomUser)
        } finally {
            decorationLineActive = false
        }
        if (decorations.isNotEmpty()) {
            val line = getDecorationLineView()
            addAllDecorations(line, decorations)
            // The row is attached only when it has items. MATCH_PARENT width lets its children
            // wrap within the container's width.
            addView(line, FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.MATCH_PARENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ))
        }
        // Always visible here, because the nickname alone is content.
        visibility = VISIBLE
    }

    private fun shouldShowNickname(userInfo: ResponseUserInfo): Boolean {
        // Requires the flag, no VIP-only mode, and a nickname that is not blank.
        return showNickname && !showVipOnly && !userInfo.user_base_info?.nickname.isNullOrBlank()
    }

    private fun usesTagScene(): Boolean {
        // Scenes that collect custom tags. In MESSAGE_LIST and LEGACY the tag is left out and its
        // signature part is "hide".
        return decorationScene == DecorationScene.CHATROOM_PROFILE_RELATION ||
                decorationScene == DecorationScene.CHATROOM_MESSAGE_ONLINE_PROFILE_CONTRIBUTION ||
                decorationScene == DecorationScene.FAMILY_LIST ||
                decorationScene == DecorationScene.PROFILE_PAGE
    }

    /**
     * The family label is allowed by the flag, or forced on in these two scenes.
     */
    private fun canShowFamilyLabel(): Boolean {
        return showFamilyLabel ||
                decorationScene == DecorationScene.CHATROOM_PROFILE_RELATION ||
                decorationScene == DecorationScene.PROFILE_PAGE
    }
    /**
     * 重新计算所有子 View 的 margin（间距）
     * 在 RTL/LTR 切换时调用
     */

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        // A direction change moves the horizontal gap to the other side, so existing margins must
        // be rewritten.
        super.onRtlPropertiesChanged(layoutDirection)
        // RTL 切换时重新计算间距
        relayoutMargins()
    }

    private fun relayoutMargins() {
        // A cached row that is attached to this container means column mode is active. A detached
        // or missing row means inline mode.
        val currentDecorationLine = decorationLineView?.takeIf { it.parent === this }
        if (currentDecorationLine != null) {
            val nicknameParams = nicknameView?.layoutParams as? FlexboxLayout.LayoutParams
            // The nickname margin does not depend on direction; it is reapplied so the spacing
            // value stays current.
            nicknameParams?.setMargins(0, 0, 0, verticalSpacing)
            for (i in 0 until currentDecorationLine.childCount) {
                val child = currentDecorationLine.getChildAt(i) ?: continue
                (child.layoutParams as? FlexboxLayout.LayoutParams)?.let { params ->
                    applySpacing(params, i == currentDecorationLine.childCount - 1)
                }
            }
            // Layout is requested only after all margins are rewritten, and the method returns so
            // the inline pass is skipped.
            requestLayout()
            return
        }
        // Inline mode: the same rule as addAllDecorations, where only the last child gets no
        // horizontal gap.
        if (childCount == 0) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            (child.layoutParams as? FlexboxLayout.LayoutParams)?.let { params ->
                applySpacing(params, i == childCount - 1)
            }
        }
        requestLayout()
    }

    // ========== 公共方法 ==========

    /** 获取用户信息 */
    fun getUserInfo(): ResponseUserInfo? = userInfo

    /** 设置用户信息 */
    fun setUserInfo(ui: ResponseUserInfo?) {
        // Keeps any roomUser from an earlier setUserInfoWithRole, so a role icon can still be
        // shown.
        userInfo = ui
        renderDecorations(userInfo, roomUser)
    }

    /** 设置用户信息和房间角色 */
    fun setUserInfoWithRole(ru: ResponseRoomUser?) {
        // userInfo is taken from the room user. A null argument clears both values, and the render
        // then empties the view.
        roomUser = ru
        userInfo = ru?.user_info
        renderDecorations(userInfo, roomUser)
    }

    /**
     * 更新昵称
     */
    private fun updateNickname(ui: ResponseUserInfo) {
        // Uses the same flags as shouldShowNickname and only updates a nickname view that already
        // exists.
        if (!showNickname || showVipOnly) return

        // A missing nickname is compared as an empty string.
        val nickname = ui.user_base_info?.nickname ?: ""

        // The view is rebound only when its displayed text differs from the raw nickname.
        if (nicknameView != null) {
            // 设置最大宽度限制
            nicknameView?.maxWidth = nicknameMaxWidth.dpToPx()
            // 昵称变化时重新设置
            if (nicknameView?.text?.toString() != nickname) {
                nicknameView?.setNickname(ui)
            }
        }
    }

    /** 获取勋章视图列表 (已排序) - 支持复用 */
    private fun getMedalViews(userInfo: ResponseUserInfo): List<View> {
        // With medals disabled nothing is created, and the pool stays untouched.
        if (!showMedals) {
            return emptyList()
        }
        val medals = userInfo.worn_medals ?: emptyList()

        // Keeps medals that have both an id and an icon, sorted by slot with missing slots last;
        // slots 2, null, 1 give 1, 2, null. buildSignature uses the same filter and order, so the
        // signature matches what is shown.
        val medalViewList = medals.filter {
            !it.medal_id.isNullOrBlank() && !it.icon_url.isNullOrBlank()
        }.sortedBy { it.slot_id ?: Int.MAX_VALUE }

        if (medalViewList.isEmpty()) return emptyList()

        // 确保缓存中有足够的 View
        while (medalViews.size < medalViewList.size) {
            medalViews.add(AppCompatImageView(context).apply {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            })
        }

        // 复用 View 并更新内容
        val views = mutableListOf<View>()
        medalViewList.forEachIndexed { index, medal ->
            val imageView = medalViews[index]
            // icon_url is non-null after the filter; the "" fallback only satisfies the type.
            imageView.loadImageWithPlaceholder(
                medal.icon_url ?: "", AppResources.DrawableRes.ic_medal_placeholder
            )
            views.add(imageView)
        }

        return views
    }

    private fun addAllDecorations(layout: FlexboxLayout, views: List<View>) {
        // Fresh params are made for every add, and the last view gets no trailing horizontal gap.
        views.forEachIndexed { index, view ->
            val params = createLayoutParams(view)
            applySpacing(params, index == views.lastIndex)
            layout.addView(view, params)
        }
    }

    private fun addBadgeIcons(items: MutableList<View>, userInfo: ResponseUserInfo) {
        // New-user comes before official. getNewUserIcon returns null for official users, so at
        // most one of the two is added.
        getNewUserIcon(userInfo)?.let { items += it }
        getOfficialIcon(userInfo)?.let { items += it }
    }

    /**
     * Puts the horizontal gap on the end side: right in LTR and left in RTL. Every item gets a
     * bottom margin so wrapped lines stay apart. With three items the end margins are gap, gap and
     * 0.
     */
    private fun applySpacing(params: FlexboxLayout.LayoutParams, isLast: Boolean) {
        val horizontal = if (isLast) 0 else horizontalSpacing
        // Reads the current direction. onRtlPropertiesChanged rewrites the margins when it
        // changes.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            params.setMargins(horizontal, 0, 0, verticalSpacing)
        } else {
            params.setMargins(0, 0, horizontal, verticalSpacing)
        }
    }

    /**
     * The charm badge appears only when getBadgeIconUrl yields a URL. The cached view is rebound
     * to the new badge.
     */
    private fun getCharmView(badge: Badge?): View? {
        val charmUrl = getBadgeIconUrl(badge)
        if (charmUrl.isNullOrBlank()) return null
        val view = charmBadgeView ?: CharmLevelView(context).also {
            charmBadgeView = it
        }
        view.setCharmCommunity(badge)
        return view
    }

    /** 生成当前显示内容的签名，用于判断是否需要重建视图 */
    private fun buildSignature(userInfo: ResponseUserInfo, roomUser: ResponseRoomUser? = null): String {
        // Joins each displayed input and config flag with "-". Any difference forces a full
        // rebuild. Absent data writes "none" and disabled parts write "hide", so a hidden part and
        // an empty part give different signatures.
        val vip = userInfo.vip
        val vipIdentify = vip?.vip_identify?.takeIf {
            it.isNotBlank()
        } ?: "none"
        val official = userInfo.is_official ?: false
        val wealth = getBadgeIconUrl(userInfo.growth_info?.wealth) ?: "none"
        val charm = getBadgeIconUrl(userInfo.growth_info?.charm) ?: "none"
        // Owner is checked before admin, matching getRoleIcon.
        val roomRole = when {
            !showRoomRole -> "hide"
            roomUser?.userIsOwner() == true -> "owner"
            roomUser?.userIsAdmin() == true -> "admin"
            else -> "none"
        }
        // Including the nickname text means a renamed user triggers a full rebuild rather than the
        // updateNickname path.
        val nickname = if (!showNickname) "hide" else userInfo.user_base_info?.nickname ?: ""
        // Each medal becomes "slot:id:url" joined by "|", with a missing slot written as 0 but
        // still sorted last; for example slot 1, id m1, url u gives "1:m1:u".
        val medals = if (showMedals) {
            ((userInfo.worn_medals ?: emptyList()).filter {
                !it.medal_id.isNullOrBlank() && !it.icon_url.isNullOrBlank()
            }.sortedBy { it.slot_id ?: Int.MAX_VALUE }
                .joinToString("|") { "${it.slot_id ?: 0}:${it.medal_id}:${it.icon_url}" }
                .ifEmpty { "none" })
        } else {
            "hide"
        }
        val family = if (!canShowFamilyLabel()) {
            "hide"
        } else {
            // A family counts only with a positive id, the same test getFamilyLabelView uses.
            userInfo.family
                ?.takeIf { it.familyId > 0L }
                ?.let { "${it.familyId}:${it.level}:${it.tagText}" }
                ?: "none"
        }
        val customTag = if (!usesTagScene()) "hide" else buildCustomTagSignature(userInfo.custom_tag)
        return "$roomRole-$nickname-$vipIdentify-$official-${userInfo.new_user}-$wealth-$charm-" +
                "$showMedals-$showVipOnly-$isConversation-$nicknameMaxWidth-$medals-" +
                "$showFamilyLabel-$family-$decorationScene-${usesTagScene()}-$customTag"
    }

    /**
     * Joins the custom tag fields with "#", writing null as empty. Name map entries are sorted by
     * key, so map order cannot change the signature.
     */
    private fun buildCustomTagSignature(customTag: CustomTag?): String {
        if (customTag == null) return "none"
        val tagInfo = customTag.custom_tag_info
        return listOf(
            customTag.cid,
            customTag.icon,
            customTag.image,
            customTag.type,
            customTag.name?.entries
                ?.sortedBy { it.key }
                ?.joinToString("|") { "${it.key}:${it.value}" },
            tagInfo?.id,
            tagInfo?.icon,
            tagInfo?.text,
            tagInfo?.text_color,
            tagInfo?.color_left,
            tagInfo?.color_middle,
            tagInfo?.color_right,
            tagInfo?.gradient_angle,
            tagInfo?.middle_position,
            tagInfo?.corner_style,
        ).joinToString("#") { it?.toString().orEmpty() }
    }

    /** 清除所有视图：先释放子视图再清空容器 */
    fun clearViews() {
        // 先释放所有子视图
        try {
            // Recursively resets CharmLevelView children, including those inside the nested row.
            // Exceptions are swallowed so clearing always proceeds.
            for (i in 0 until childCount) {
                releaseViewTree(getChildAt(i))
            }
        } catch (e: Exception) {
            // 忽略清理异常
        }
        // Removing the nested row from this container leaves its children attached to it. It must
        // be emptied separately, because Android rejects adding a view that still has a parent,
        // and these cached views are re-added on the next build.
        decorationLineView?.removeAllViews()
        removeAllViews()
        // Hidden and unsigned, so the next render always rebuilds from scratch.
        visibility = GONE
        lastSignature = null
    }

    private fun getDecorationLineView(): FlexboxLayout {
        // Created lazily with the same row settings as inline mode and cached for later builds.
        return decorationLineView ?: FlexboxLayout(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
            clipToPadding = false
            clipChildren = false
        }.also {
            decorationLineView = it
        }
    }

    /**
     * Only CharmLevelView needs resetting. Nested flexboxes are walked and other views are left as
     * they are.
     */
    private fun releaseViewTree(view: View?) {
        when (view) {
            is CharmLevelView -> {
                view.reset()
                return
            }

            is FlexboxLayout -> {
                for (i in 0 until view.childCount) {
                    releaseViewTree(view.getChildAt(i))
                }
            }

            else -> {}
        }
    }

    /** 完全清理（包括缓存）*/
    fun reset() {
        // Detaches everything before dropping the caches, so later renders create fresh views.
        clearViews()
        roleIcon = null
        nicknameView = null
        vipIcon = null
        wealthBadgeView = null
        charmBadgeView = null
        familyLabelView = null
        customTagView = null
        decorationLineView?.removeAllViews()
        decorationLineView = null
        // Dropping the pool means new medal views are created on the next render.
        medalViews.clear()
        // Clears userInfo and runs renderDecorations, which clears again. roomUser is nulled
        // afterwards.
        setUserInfo(null)
        roomUser = null
    }

    /** 设置昵称点击监听 */
    fun setOnNicknameClickListener(listener: OnClickListener?) {
        // Affects only a nickname view that already exists, so call it after a render has shown
        // the nickname.
        nicknameView?.setOnClickListener(listener)
    }

    /** 收集所有可见的修饰元素（按从左到右顺序） */
    protected open fun collectDecorationItems(
        userInfo: ResponseUserInfo, roomUser: ResponseRoomUser? = null,
    ): List<View> {
        // Open so subclasses can change which items appear; the result is laid out in list order.
        val results = mutableListOf<View>()

        // 1. 仅 VIP
        if (showVipOnly) {
            // VIP-only returns before scene routing, so it applies in every scene.
            getVipIcon(userInfo)?.let { results.add(it) }
            return results
        }

        // Non-LEGACY scenes use their own item lists.
        if (decorationScene != DecorationScene.LEGACY) {
            return collectDecorationItemsByScene(userInfo, roomUser)
        }

        // 2. 房间角色 (房主/管理)
        if (showRoomRole && roomUser != null) {
            getRoleIcon(roomUser)?.let { results.add(it) }
        }
        // 3. 昵称
        if (showNickname && !decorationLineActive) {
            // Skipped in column mode, where the nickname is already above the row.
            getNicknameView(userInfo)?.let { results.add(it) }
        }

        // 4. 新用户标签
        getNewUserIcon(userInfo)?.let { results.add(it) }

        // 5. 官方标签
        getOfficialIcon(userInfo)?.let { results.add(it) }

        // 6. VIP 标签
        getVipIcon(userInfo)?.let { results.add(it) }

        // 7-8. 财富等级标签和魅力等级标签 (非会话列表)
        if (!isConversation) {
            // Both level badges need growth_info; without it neither is shown.
            userInfo.growth_info?.let { growthInfo ->
                getWealthView(growthInfo.wealth)?.let { results.add(it) }
                getCharmView(growthInfo.charm)?.let { results.add(it) }
            }
        }

        // 9. 家族标签
        getFamilyLabelView(userInfo)?.let { results.add(it) }

        // 10. 勋章区信息 (会话列表不显示)
        if (!isConversation) {
            // Medals come last, after the family label.
            results.addAll(getMedalViews(userInfo))
        }

        return results
    }

    /** 按修饰场景收集修饰元素 */
    private fun collectDecorationItemsByScene(
        userInfo: ResponseUserInfo,
        roomUser: ResponseRoomUser? = null,
    ): List<View> {
        // Role icon and nickname form a shared prefix, followed by each scene's own items.
        val results = mutableListOf<View>()
        val growthInfo = userInfo.growth_info
        if (showRoomRole && roomUser != null) getRoleIcon(roomUser)?.let { results += it }
        if (showNickname && !decorationLineActive) getNicknameView(userInfo)?.let { results += it }
        when (decorationScene) {
            // Shows badges, VIP, wealth, family and custom tag, without charm or medals.
            DecorationScene.CHATROOM_PROFILE_RELATION -> {
                addBadgeIcons(results, userInfo)
                getVipIcon(userInfo)?.let { results += it }
                getWealthView(growthInfo?.wealth)?.let { results += it }
                getFamilyLabelView(userInfo)?.let { results += it }
                getCustomTagView(userInfo.custom_tag)?.let { results += it }
            }
            // Shows wealth, custom tag and medals, without charm or family.
            DecorationScene.CHATROOM_MESSAGE_ONLINE_PROFILE_CONTRIBUTION -> {
                addBadgeIcons(results, userInfo)
                getVipIcon(userInfo)?.let { results += it }
                getWealthView(growthInfo?.wealth)?.let { results += it }
                getCustomTagView(userInfo.custom_tag)?.let { results += it }
                results += getMedalViews(userInfo)
            }
            // Shows both level badges, family and custom tag, without medals.
            DecorationScene.PROFILE_PAGE -> {
                addBadgeIcons(results, userInfo)
                getVipIcon(userInfo)?.let { results += it }
                getWealthView(growthInfo?.wealth)?.let { results += it }
                getCharmView(growthInfo?.charm)?.let { results += it }
                getFamilyLabelView(userInfo)?.let { results += it }
                getCustomTagView(userInfo.custom_tag)?.let { results += it }
            }
            // Leaves out the new-user and official tags and the family label.
            DecorationScene.FAMILY_LIST -> {
                getVipIcon(userInfo)?.let { results += it }
                getWealthView(growthInfo?.wealth)?.let { results += it }
                getCharmView(growthInfo?.charm)?.let { results += it }
                getCustomTagView(userInfo.custom_tag)?.let { results += it }
            }
            // Shows only the new-user or official tag and VIP.
            DecorationScene.MESSAGE_LIST -> {
                addBadgeIcons(results, userInfo)
                getVipIcon(userInfo)?.let { results += it }
            }
            // Never reached, because collectDecorationItems handles LEGACY itself; the branch
            // keeps the when exhaustive.
            DecorationScene.LEGACY -> Unit
        }
        return results
    }

    private fun getFamilyLabelView(userInfo: ResponseUserInfo): View? {
        if (!canShowFamilyLabel()) return null
        // A missing family or a non-positive id hides the label.
        val family = userInfo.family?.takeIf { it.familyId > 0L } ?: return null
        val view = familyLabelView ?: FamilyLabelView(context).also {
            familyLabelView = it
        }
        view.bind(family.level, family.tagText)
        return view
    }

    private fun getCustomTagView(customTag: CustomTag?): View? {
        // A null tag empties the cached view so no stale content remains. A tag that setCustomTag
        // rejects is cleared and hidden in the same way.
        if (customTag == null) {
            customTagView?.clear()
            return null
        }
        val view = customTagView ?: CustomTagView(context).also {
            customTagView = it
        }
        if (view.setCustomTag(customTag)) return view
        view.clear()
        return null
    }

    /** 获取角色图标（房主/管理） */
    private fun getRoleIcon(roomUser: ResponseRoomUser): View? {
        // Owner takes priority over admin. Neither role gives null and no icon.
        val res = when {
            roomUser.userIsOwner() -> AppResources.DrawableRes.ic_room_owner
            roomUser.userIsAdmin() -> AppResources.DrawableRes.ic_room_admin
            else -> null
        } ?: return null
        // The icon is created once and its drawable is reset on every call, since the role can
        // change.
        return (roleIcon ?: AppCompatImageView(context).also { icon ->
            icon.scaleType = ImageView.ScaleType.CENTER_CROP
            roleIcon = icon
        }).apply { setImageResource(res) }
    }

    /** 获取昵称 View */
    private fun getNicknameView(userInfo: ResponseUserInfo): View? {
        val nickname = userInfo.user_base_info?.nickname ?: return null
        if (nickname.isEmpty()) return null

        if (nicknameView == null) {
            // Text styling is applied once, at creation. Later calls only update the width cap and
            // the content.
            nicknameView = NameTextView(context).apply {
                textSize = 13f
                gravity = Gravity.CENTER_VERTICAL
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                includeFontPadding = false
                defaultTextColor =
                    getColor(
                        AppResources.ColorRes.nickname_default
                    )
            }
        }
        nicknameView?.maxWidth = nicknameMaxWidth.dpToPx()
        nicknameView?.setNickname(userInfo)
        return nicknameView
    }

    /** 获取 VIP 图标 */
    private fun getVipIcon(userInfo: ResponseUserInfo): View? {
        // vip_identify is passed directly as the image source, and a blank value hides the icon.
        val vipIdentify = userInfo.vip?.vip_identify
        if (vipIdentify.isNullOrBlank()) return null

        val imageView = vipIcon ?: AppCompatImageView(context).apply {
            adjustViewBounds = true
            vipIcon = this
        }
        imageView.loadImageWithPlaceholder(vipIdentify, AppResources.DrawableRes.ic_vip_placeholder)
        return imageView
    }

    /** 获取新用户标签 */
    private fun getNewUserIcon(userInfo: ResponseUserInfo): View? {
        // Official users never get the new-user tag. The drawable is set once, when the view is
        // created.
        if (!userInfo.isNewUser()) return null
        if (userInfo.is_official == true) return null
        return (newUserIcon ?: AppCompatImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(AppResources.DrawableRes.ic_new_user_tag)
            newUserIcon = this
        })
    }

    /** 获取官方标签 */
    private fun getOfficialIcon(userInfo: ResponseUserInfo): View? {
        if (userInfo.is_official != true) return null

        return (officialIcon ?: AppCompatImageView(context).apply {
            // These params are replaced by createLayoutParams when the view is added.
            layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                20.dpToPxApp()
            )
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(AppResources.DrawableRes.ic_official_tag)
            officialIcon = this
        })
    }

    /** 获取财富等级标签 View */
    private fun getWealthView(badge: Badge?): View? {
        // Like getCharmView, the badge needs a usable icon URL before the cached view is reused
        // and rebound.
        val wealthUrl = getBadgeIconUrl(badge)
        if (wealthUrl.isNullOrBlank()) return null

        return (wealthBadgeView ?: CharmLevelView(context).also {
            wealthBadgeView = it
        }).apply { setCharmCommunity(badge) }
    }
}
