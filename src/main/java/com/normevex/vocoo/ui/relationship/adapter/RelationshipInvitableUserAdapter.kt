/*
 * Binds users who can be invited into a relationship to rows that show a circular avatar, a
 * nickname, a colored relation-type tag and an action button. For each row, onBindViewHolder first
 * resets every view to a neutral state, then fills in the avatar and name, styles the tag through
 * styleFor and styles the button through bindActionButton. The only shared state is selectedKeys,
 * which the caller sets through setSelectedKeys. A row whose "uid|TYPE" key is in that set is
 * dimmed and disabled, and changing the set rebinds every row.
 */
package com.normevex.vocoo.ui.relationship.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemRelationshipInvitableUserBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUiItem
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInviteAction
import com.normevex.vocoo.utils.ImageHelper
import java.util.Locale

/**
 * 绑定可申请/邀请关系的用户列表；操作按钮点击回调 onAction，头像点击回调 onAvatar。
 */
class RelationshipInvitableUserAdapter(
    private val onAction: (RelationshipInvitableUiItem) -> Unit,
    private val onAvatar: (RelationshipInvitableUiItem) -> Unit,
) : BaseViewBindingQuickAdapter<RelationshipInvitableUiItem, ItemRelationshipInvitableUserBinding>() {

    /**
     * Holds keys in the form built by buildSelectionKey. It starts empty, so no row is dimmed
     * until setSelectedKeys supplies keys.
     */
    private var selectedKeys: Set<String> = emptySet()

    override fun onCreateViewBinding(parent: ViewGroup): ItemRelationshipInvitableUserBinding {
        // The row is inflated with attachToParent set to false because the RecyclerView attaches
        // each row itself.
        return ItemRelationshipInvitableUserBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemRelationshipInvitableUserBinding>,
        position: Int,
        item: RelationshipInvitableUiItem?
    ) {
        // A null item returns before the reset, so the holder keeps whatever it showed before.
        item ?: return
        val binding = holder.binding
        // Holders are recycled, so the reset must run first. bindActionButton sets a click
        // listener only on enabled buttons, so without the reset a disabled row could keep the
        // listener of an earlier item.
        resetBinding(binding)

        ImageHelper.loadCircleWithPlaceholder(
            imageView = binding.avatar,
            url = item.avatar,
            placeholder = R.drawable.ic_circle_placeholder,
        )
        binding.avatar.setOnClickListener { onAvatar(item) }
        binding.nickname.text = item.nickname
        bindRelationType(binding, item.relationType)
        bindActionButton(binding, item)
    }

    fun setSelectedKeys(keys: Set<String>) {
        // Sets are compared by content, so passing an equal set skips the redraw. Any real change
        // rebinds all rows because the adapter does not track which positions hold which keys.
        if (selectedKeys == keys) return
        selectedKeys = keys
        notifyDataSetChanged()
    }

    private fun resetBinding(binding: ItemRelationshipInvitableUserBinding) {
        binding.avatar.setImageDrawable(null)
        binding.avatar.setOnClickListener(null)
        binding.nickname.text = null
        binding.relationType.text = null
        binding.action.setOnClickListener(null)
        // The button starts disabled, and only bindActionButton can enable it.
        binding.action.isEnabled = false
        binding.action.alpha = 1f

        // The neutral background matches the default button state, so a row never shows a leftover
        // gradient from an earlier item.
        binding.action.shapeDrawableBuilder
            .setRadius(12.dpToPxApp())
            .setStrokeWidth(0)
            .setStrokeColor(R.color.relationship_invitable_action_neutral.getColor())
            .setSolidGradientColors(R.color.relationship_invitable_action_neutral.getColor(), R.color.relationship_invitable_action_neutral.getColor())
            .intoBackground()
    }

    private fun bindRelationType(binding: ItemRelationshipInvitableUserBinding, relationType: String?) {
        // A null or unrecognized type falls back to the friendly style.
        val style = styleFor(relationType)
        binding.relationType.setText(style.titleRes)
        binding.relationType.setTextColor(style.accentColorRes.getColor())

        binding.relationType.shapeDrawableBuilder
            .setRadius(8.dpToPxApp())
            .setSolidColor(style.backgroundColorRes.getColor())
            .intoBackground()
    }

    private fun bindActionButton(binding: ItemRelationshipInvitableUserBinding, item: RelationshipInvitableUiItem) {
        val button = binding.action
        val selectionKey = buildSelectionKey(item)
        // A row is dimmed only when it has a non-null key that the caller has marked as selected.
        val shouldDim = selectionKey != null && selectedKeys.contains(selectionKey)

        // All four actions are handled. APPLY and APPLIED share the gradient and differ only in
        // their label.
        when (item.action) {
            RelationshipInviteAction.APPLY, RelationshipInviteAction.APPLIED -> {
                button.setText(if (item.action == RelationshipInviteAction.APPLY) R.string.relationship_invitable_action_apply else R.string.relationship_invitable_action_applied)
                button.setTextColor(R.color.relationship_invitable_action_text.getColor())
                button.shapeDrawableBuilder
                    .setRadius(12.dpToPxApp())
                    .setStrokeWidth(0)
                    .setSolidGradientColors(R.color.relationship_invitable_action_gradient_start.getColor(), R.color.relationship_invitable_action_gradient_end.getColor())
                    .setSolidGradientOrientation(com.hjq.shape.drawable.ShapeGradientOrientation.LEFT_TO_RIGHT)
                    .intoBackground()
            }
            RelationshipInviteAction.PENDING -> {
                button.setText(R.string.relationship_invitable_action_pending)
                button.setTextColor(R.color.relationship_invitable_action_text.getColor())
                // PENDING uses a neutral fill with a 1dp outline in the gradient start color,
                // which sets it apart from the filled states.
                button.shapeDrawableBuilder
                    .setRadius(12.dpToPxApp())
                    .setSolidGradientColors(R.color.relationship_invitable_action_neutral.getColor(), R.color.relationship_invitable_action_neutral.getColor())
                    .setStrokeWidth(1.dpToPxApp())
                    .setStrokeColor(R.color.relationship_invitable_action_gradient_start.getColor())
                    .intoBackground()
            }
            RelationshipInviteAction.UNAVAILABLE -> {
                button.setText(R.string.relationship_invitable_action_unavailable)
                button.setTextColor(R.color.relationship_invitable_action_text.getColor())
                button.shapeDrawableBuilder
                    .setRadius(12.dpToPxApp())
                    .setStrokeWidth(0)
                    .setSolidGradientColors(R.color.relationship_invitable_action_unavailable.getColor(), R.color.relationship_invitable_action_unavailable.getColor())
                    .intoBackground()
            }
        }

        // For example, with action APPLY, uid "42", type "cp" and no selected keys, the key is
        // "42|CP" and the button is enabled at full alpha. If the selection contains "42|CP", the
        // button is disabled at alpha 0.6. If the uid is blank, the key is null and the button is
        // disabled but keeps alpha 1.
        val isEnabled = item.action != RelationshipInviteAction.UNAVAILABLE && selectionKey != null && !shouldDim
        button.isEnabled = isEnabled
        button.alpha = if (shouldDim) DISABLED_ALPHA else 1f

        // Disabled buttons get no listener here, and the reset has already removed any earlier
        // one.
        if (isEnabled) {
            button.setOnClickListener {
                onAction(item)
            }
        }
    }

    // 以 "uid|关系类型" 作为选中标识，任一为空则返回 null
    private fun buildSelectionKey(item: RelationshipInvitableUiItem): String? {
        val uid = item.uid?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Uppercasing with Locale.US keeps keys identical on every device locale. For example, a
        // Turkish locale would otherwise turn "i" into a dotted capital.
        val relationType = item.relationType?.trim()?.uppercase(Locale.US)?.takeIf { it.isNotEmpty() } ?: return null
        return "$uid|$relationType"
    }

    /**
     * Matching ignores case. Anything other than the four known types, including null, is shown as
     * friendly.
     */
    private fun styleFor(relationType: String?): RelationshipTypeStyle = when (relationType?.uppercase(Locale.US)) {
        HABIBI_TYPE -> RelationshipTypeStyle(
            titleRes = R.string.relationship_invitable_type_habibi,
            accentColorRes = R.color.relationship_invitable_type_habibi_accent,
            backgroundColorRes = R.color.relationship_invitable_type_habibi_background,
        )
        BESTIE_TYPE -> RelationshipTypeStyle(
            titleRes = R.string.relationship_invitable_type_bestie,
            accentColorRes = R.color.relationship_invitable_type_bestie_accent,
            backgroundColorRes = R.color.relationship_invitable_type_bestie_background,
        )
        CONFIDANT_TYPE -> RelationshipTypeStyle(
            titleRes = R.string.relationship_invitable_type_confidant,
            accentColorRes = R.color.relationship_invitable_type_confidant_accent,
            backgroundColorRes = R.color.relationship_invitable_type_confidant_background,
        )
        CP_TYPE -> RelationshipTypeStyle(
            titleRes = R.string.relationship_invitable_type_cp,
            accentColorRes = R.color.relationship_invitable_type_cp_accent,
            backgroundColorRes = R.color.relationship_invitable_type_cp_background,
        )
        else -> RelationshipTypeStyle(
            titleRes = R.string.relationship_invitable_type_friendly,
            accentColorRes = R.color.relationship_invitable_type_friendly_accent,
            backgroundColorRes = R.color.relationship_invitable_type_friendly_background,
        )
    }

    /**
     * The style holds resource ids, which are resolved to colors and text only at bind time.
     */
    private data class RelationshipTypeStyle(
        @StringRes val titleRes: Int,
        @ColorRes val accentColorRes: Int,
        @ColorRes val backgroundColorRes: Int,
    )

    /**
     * The type constants are the uppercase forms that styleFor compares against.
     */
    private companion object Constants {
        const val CP_TYPE = "CP"
        const val HABIBI_TYPE = "HABIBI"
        const val BESTIE_TYPE = "BESTIE"
        const val CONFIDANT_TYPE = "CONFIDANT"
        /**
         * This alpha is applied only to rows whose key is selected. Disabled rows without a
         * selected key stay at full alpha.
         */
        const val DISABLED_ALPHA = 0.6f
    }
}
