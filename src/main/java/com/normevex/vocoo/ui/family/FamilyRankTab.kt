/*
 * Lists the family ranking tabs in position order, each with a label, a weekly flag and a rank
 * order that tells this week (0) from last week (1).
 */
package com.normevex.vocoo.ui.family

import androidx.annotation.StringRes
import com.normevex.vocoo.AppResources

enum class FamilyRankTab(
    @get:StringRes val labelRes: Int,
    val weekly: Boolean,
    val rankOrder: Int,
) {
    TOTAL(AppResources.StringIds.family_rank_total, weekly = false, rankOrder = 0),
    THIS_WEEK(AppResources.StringIds.family_rank_this_week, weekly = true, rankOrder = 0),
    LAST_WEEK(AppResources.StringIds.family_rank_last_week, weekly = true, rankOrder = 1);

    companion object {
        /**
         * Out-of-range positions such as -1 or 3 fall back to TOTAL, the entry at index 0.
         */
        fun fromIndex(index: Int): FamilyRankTab {
            return if (index in entries.indices) {
                entries[index]
            } else {
                TOTAL
            }
        }

        fun indexOf(tab: FamilyRankTab): Int = entries.indexOf(tab).coerceAtLeast(0)
    }
}
