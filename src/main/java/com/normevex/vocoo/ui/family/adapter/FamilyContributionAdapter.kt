/*
 * Binds family contribution ranking entries into rows with avatar, nickname, user decoration,
 * formatted score and a family role badge. onBindViewHolder fills the user views from userProfile
 * and tolerates a missing profile. bindRole then turns the numeric role into an icon and label
 * through FamilyRolePresentation, and hides the badge when there is no presentation.
 */
package com.normevex.vocoo.ui.family.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemFamilyContributionBinding
import com.normevex.vocoo.ktx.formatLongNumber
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.family.FamilyRole
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem

class FamilyContributionAdapter : BaseViewBindingQuickAdapter<ResponseFamilyRankItem, ItemFamilyContributionBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): ItemFamilyContributionBinding {
        return ItemFamilyContributionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemFamilyContributionBinding>,
        position: Int,
        item: ResponseFamilyRankItem?,
    ) {
        // A null item binds nothing and leaves the row as it was.
        val rank = item ?: return
        val binding = holder.binding
        val profile = rank.userProfile
        val baseInfo = profile?.user_base_info

        loadImageOrPlaceholder(baseInfo?.avatar, binding.avatar, baseInfo?.gender ?: 0)
        binding.nameText.setNickname(profile)
        // Medals are hidden and vertical spacing is zeroed for this list before the user info is
        // set.
        binding.userDecoration.showMedals = false
        binding.userDecoration.verticalSpacing = 0
        binding.userDecoration.setUserInfo(profile)

        // A null score is formatted and shown as 0.
        binding.scoreText.text = formatLongNumber(binding.scoreText.context, rank.score ?: 0L)
        bindRole(binding, rank.role)
    }

    private fun bindRole(binding: ItemFamilyContributionBinding, role: Int) {
        val presentation = FamilyRolePresentation.presentationFor(FamilyRole.fromValue(role))
        // Visibility is set before the early return, so a recycled row that last showed a leader
        // badge hides it when the new role has no presentation.
        binding.familyRoleLayout.isVisible = presentation != null
        presentation ?: return
        binding.familyRoleIcon.setImageResource(presentation.iconRes)
        binding.familyRoleText.setText(presentation.textRes)
    }

    private data class FamilyRolePresentation(
        @DrawableRes val iconRes: Int,
        @StringRes val textRes: Int,
    ) {
        companion object {
            /**
             * Only UNKNOWN has no icon and label, which makes bindRole hide the badge.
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
