/*
 * Describes the family action button as a text resource, a background resource and whether taps
 * are honored, all derived from the family join type.
 */
package com.normevex.vocoo.ui.family

import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.family.FamilyJoinType

internal data class FamilyOperateButton(
    val textRes: Int,
    val backgroundRes: Int,
    val clickable: Boolean,
) {
    companion object {
        /**
         * JOIN and APPLY_JOIN give clickable buttons on the enabled background. FULL and
         * WAIT_AUDIT share the disabled background and are not clickable. UNKNOWN returns null, so
         * callers must handle having no button description.
         */
        fun fromJoinType(joinType: FamilyJoinType): FamilyOperateButton? = when (joinType) {
            FamilyJoinType.JOIN       -> FamilyOperateButton(AppResources.StringIds.family_join_button, AppResources.DrawableRes.family_operate_button_bg_enabled, true)
            FamilyJoinType.FULL       -> FamilyOperateButton(AppResources.StringIds.family_full_button, AppResources.DrawableRes.family_operate_button_bg_disabled, false)
            FamilyJoinType.APPLY_JOIN -> FamilyOperateButton(AppResources.StringIds.family_apply_join_button, AppResources.DrawableRes.family_operate_button_bg_enabled, true)
            FamilyJoinType.WAIT_AUDIT -> FamilyOperateButton(AppResources.StringIds.family_wait_audit_button, AppResources.DrawableRes.family_operate_button_bg_disabled, false)
            FamilyJoinType.UNKNOWN    -> null
        }
    }
}
