/*
 * Holds the header visuals for family levels 1 through 5 and resolves a level number to its entry.
 * The table is built once, when the object is first accessed. The level name strings are therefore
 * fetched from resources at that moment and reused on later lookups. Any other level number,
 * including 0 or a negative one, gets the level 1 entry.
 */
package com.normevex.vocoo.ui.family

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.utils.ResourceHelper as ResourceText

internal object FamilyLevelStyles {

    /**
     * One level's header styling: a display name, four drawable resource ids, and three color ints
     * for the progress bar's track and its start and end colors.
     */
    data class FamilyTopAssets(
        val familyLevelName: String,
        val topFrameRes: Int,
        val topBannerRes: Int,
        val infoBgRes: Int,
        val familyIconRes: Int,
        val progressTrackColor: Int,
        val progressStartColor: Int,
        val progressEndColor: Int,
    )

    /**
     * Keyed by level number. Key 1 must stay in the map, because the fallback uses getValue(1),
     * which throws NoSuchElementException when the key is absent. Hex literals such as 0xFF2F1614
     * exceed Int.MAX_VALUE, so Kotlin types them as Long. toInt() keeps the low 32 bits, which
     * turns each one into the negative Int form that a color with a full alpha byte takes.
     */
    private val levelStyles = mapOf(
        1 to FamilyTopAssets(ResourceText.getStr(AppResources.StringIds.family_level_name_1),
                             AppResources.DrawableRes.family_top_frame_1,
                             AppResources.DrawableRes.family_top_banner_1,
                             AppResources.DrawableRes.family_info_bg_1,
                             AppResources.DrawableRes.family_icon_1,
                             0xFF2F1614.toInt(), 0xFF83433C.toInt(), 0xFFB2756F.toInt()),
        2 to FamilyTopAssets(ResourceText.getStr(AppResources.StringIds.family_level_name_2),
                             AppResources.DrawableRes.family_top_frame_2,
                             AppResources.DrawableRes.family_top_banner_2,
                             AppResources.DrawableRes.family_info_bg_2,
                             AppResources.DrawableRes.family_icon_2,
                             0xFF040B18.toInt(), 0xFF0034FF.toInt(), 0xFF00E7FF.toInt()),
        3 to FamilyTopAssets(ResourceText.getStr(AppResources.StringIds.family_level_name_3),
                             AppResources.DrawableRes.family_top_frame_3,
                             AppResources.DrawableRes.family_top_banner_3,
                             AppResources.DrawableRes.family_info_bg_3,
                             AppResources.DrawableRes.family_icon_3,
                             0xFF040B18.toInt(), 0xFF00FF22.toInt(), 0xFFD9FF5D.toInt()),
        4 to FamilyTopAssets(ResourceText.getStr(AppResources.StringIds.family_level_name_4),
                             AppResources.DrawableRes.family_top_frame_4,
                             AppResources.DrawableRes.family_top_banner_4,
                             AppResources.DrawableRes.family_info_bg_4,
                             AppResources.DrawableRes.family_icon_4,
                             0xFF040B18.toInt(), 0xFF7B00FF.toInt(), 0xFFEE00FF.toInt()),
        5 to FamilyTopAssets(ResourceText.getStr(AppResources.StringIds.family_level_name_5),
                             AppResources.DrawableRes.family_top_frame_5,
                             AppResources.DrawableRes.family_top_banner_5,
                             AppResources.DrawableRes.family_info_bg_5,
                             AppResources.DrawableRes.family_icon_5,
                             0xFF180406.toInt(), 0xFFFFA175.toInt(), 0xFFCC323D.toInt())
    )

    // Unknown levels fall back to the level 1 style
    fun getLevelStyle(level: Int): FamilyTopAssets = levelStyles[level] ?: levelStyles.getValue(1)
}
