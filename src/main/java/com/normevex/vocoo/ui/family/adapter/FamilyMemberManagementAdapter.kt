/*
 * Binds family members into a management list and offers per-member actions based on who is
 * viewing. Each row shows the member's avatar, name, decoration and a role badge taken from
 * resolveRole. The viewer's role, set when the adapter is built, is combined with the member's
 * role to decide which actions exist. The more button appears only when there are actions, and its
 * click passes the button, the member and that action list to onMoreClick.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemFamilyMemberManagementBinding
import com.normevex.vocoo.ktx.clickWithDebounce
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMember
import com.normevex.vocoo.ui.family.FamilyMemberAction

/**
 * viewerRole cannot change after construction, so a different viewer role requires a new adapter.
 */
class FamilyMemberManagementAdapter(
    private val viewerRole: FamilyRole,
    private val onMoreClick: (View, ResponseFamilyMember, List<FamilyMemberAction>) -> Unit,
) : BaseViewBindingQuickAdapter<ResponseFamilyMember, ItemFamilyMemberManagementBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemFamilyMemberManagementBinding {
        return ItemFamilyMemberManagementBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyMemberManagementBinding>,
        position: Int,
        member: ResponseFamilyMember?,
    ) {
        val d = member ?: return
        val binding = holder.binding
        val profile = d.userProfile
        val baseInfo = profile?.user_base_info
        // The same resolved role drives both the badge and the action list, so the two agree
        // within a row.
        val memberRole = d.resolveRole()

        loadImageOrPlaceholder(baseInfo?.avatar, binding.avatar, baseInfo?.gender ?: 0)
        binding.nameText.setNickname(profile)
        binding.userDecoration.verticalSpacing = 0
        binding.userDecoration.setUserInfo(profile)

        bindRoleBadge(binding, memberRole)
        bindMoreButton(binding, d, memberRole)
    }

    private fun bindRoleBadge(binding: ItemFamilyMemberManagementBinding, role: FamilyRole) {
        val presentation = FamilyRolePresentation.presentationFor(role)
        // Visibility is set before the early return so a recycled row drops a stale badge when the
        // role has no presentation.
        binding.familyRoleLayout.isVisible = presentation != null
        presentation ?: return
        binding.familyRoleIcon.setImageResource(presentation.iconRes)
        binding.familyRoleText.setText(presentation.textRes)
    }

    private fun bindMoreButton(
        binding: ItemFamilyMemberManagementBinding,
        item: ResponseFamilyMember,
        role: FamilyRole,
    ) {
        val actions = availableActions(role)
        // With no allowed actions the button is hidden and its listener cleared, so a recycled row
        // does not keep the previous member's click.
        binding.ivMore.isVisible = actions.isNotEmpty()
        if (actions.isEmpty()) {
            binding.ivMore.setOnClickListener(null)
            return
        }

        // The click hands over the actions computed in this bind, matching the member's role at
        // bind time.
        binding.ivMore.clickWithDebounce {
            onMoreClick(binding.ivMore, item, actions)
        }
    }

    // Actions the viewer's role allows on a member with the given role.
    private fun availableActions(role: FamilyRole): List<FamilyMemberAction> {
        // For example, a LEADER viewer gets SET_AS_VICE_LEADER and REMOVE_FROM_FAMILY on a MEMBER,
        // while a VICE_LEADER viewer gets only REMOVE_FROM_FAMILY on that MEMBER. Neither gets any
        // action on a LEADER or an UNKNOWN member.
        return when (viewerRole) {
            FamilyRole.LEADER -> when (role) {
                FamilyRole.VICE_LEADER -> listOf(
                    FamilyMemberAction.REMOVE_VICE_LEADER,
                    FamilyMemberAction.REMOVE_FROM_FAMILY,
                )

                FamilyRole.MEMBER -> listOf(
                    FamilyMemberAction.SET_AS_VICE_LEADER,
                    FamilyMemberAction.REMOVE_FROM_FAMILY,
                )

                else -> emptyList()
            }

            FamilyRole.VICE_LEADER -> when (role) {
                FamilyRole.MEMBER -> listOf(FamilyMemberAction.REMOVE_FROM_FAMILY)
                else -> emptyList()
            }

            // MEMBER and UNKNOWN viewers get no actions on any row, so every more button stays
            // hidden.
            FamilyRole.MEMBER,
            FamilyRole.UNKNOWN,
            -> emptyList()
        }
    }

    private data class FamilyRolePresentation(
        @DrawableRes val iconRes: Int,
        @StringRes val textRes: Int,
    ) {
        companion object {
            /**
             * Only UNKNOWN maps to null, which hides the badge.
             */
            fun presentationFor(role: FamilyRole): FamilyRolePresentation? = when (role) {
                FamilyRole.LEADER -> FamilyRolePresentation(AppResources.DrawableRes.ic_family_leader, AppResources.StringIds.family_role_leader)
                FamilyRole.VICE_LEADER -> FamilyRolePresentation(AppResources.DrawableRes.ic_family_vice_leader, AppResources.StringIds.family_role_vice_leader)
                FamilyRole.MEMBER -> FamilyRolePresentation(AppResources.DrawableRes.ic_family_member, AppResources.StringIds.family_role_member)
                FamilyRole.UNKNOWN -> null
            }
        }
    }
}
