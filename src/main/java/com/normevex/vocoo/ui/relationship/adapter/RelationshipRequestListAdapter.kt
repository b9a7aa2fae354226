/*
 * Binds relationship requests into list rows, using either a received card with accept and reject
 * buttons or a sent card with a status chip, chosen for the whole adapter by isSent. Each bind
 * first clears the recycled row through resetCardViews, then fills one card from a type style
 * derived from relationType and, for sent rows, from a status style derived from status.
 * Received-row buttons depend on the item id, its accept-blocked reason and the disabledIds set;
 * callers replace that set through setDisabledIds, which rebinds every row. Button and card clicks
 * are passed to the constructor callbacks.
 */
package com.normevex.vocoo.ui.relationship.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ItemRelationshipRequestBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.models.remote.response.relationship.RelationshipAcceptBlockedReason
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationUiItem
import com.normevex.vocoo.utils.ImageHelper
import com.hjq.shape.view.ShapeTextView
import java.util.Locale

/**
 * isSent is fixed for the adapter's lifetime, so every row shows the same card kind. onReject and
 * onAccept are only wired on received cards, and onItemClick only on sent cards, which is why it
 * defaults to a no-op.
 */
class RelationshipRequestListAdapter(
    private val isSent: Boolean,
    private val onReject: (RelationshipApplicationUiItem) -> Unit,
    private val onAccept: (RelationshipApplicationUiItem) -> Unit,
    private val onItemClick: (RelationshipApplicationUiItem) -> Unit = {}
) : BaseViewBindingQuickAdapter<RelationshipApplicationUiItem, ItemRelationshipRequestBinding>() {
    // Ids of requests whose reject/accept buttons are currently disabled.
    private var disabledIds: Set<String> = emptySet()

    // attachToRoot is false because the list attaches the row itself; the parent is still passed
    // so the layout params from the item layout are kept.
    override fun onCreateViewBinding(parent: ViewGroup): ItemRelationshipRequestBinding {
        return ItemRelationshipRequestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemRelationshipRequestBinding>,
        position: Int,
        item: RelationshipApplicationUiItem?
    ) {
        // A null item returns before the reset, so the row keeps whatever it showed before.
        val application = item ?: return
        val binding = holder.binding
        // Rows are reused, so listeners, enabled state and alpha from the previous item would
        // otherwise carry over; for example, a row last bound while loading would stay dimmed at
        // 0.4 without this reset.
        resetCardViews(binding)

        if (isSent) {
            bindSentCard(binding, application)
        } else {
            bindReceivedCard(binding, application)
        }
    }

    private fun bindReceivedCard(
        binding: ItemRelationshipRequestBinding,
        item: RelationshipApplicationUiItem
    ) {
        binding.receivedCard.isVisible = true
        val hasBlockedReason = item.acceptBlockedReason != null
        // The card is 180 dp tall when a blocked reason exists, which leaves room for the warning,
        // and 140 dp otherwise; both values go through dpToPxApp to become pixels.
        binding.receivedCard.updateLayoutParams<ViewGroup.LayoutParams> {
            height = if (hasBlockedReason) {
                dpToPxApp(EXPANDED_HEIGHT_DP)
            } else {
                dpToPxApp(COLLAPSED_HEIGHT_DP)
            }
        }

        val style = relationTypeStyle(item.relationType)
        ImageHelper.loadCircleWithPlaceholder(
            binding.receivedAvatar,
            item.avatar,
            AppResources.DrawableRes.Rh
        )
        binding.receivedNickname.text = item.nickname
        bindRelationTypeBadge(binding.receivedRelationType, style)
        binding.receivedMessage.text = buildHighlightedInviteText(binding.root, style)
        binding.receivedAge.text = RelativeTimeFormatter.formatElapsed(binding.root, item.createdAt)
        binding.receivedExpiry.text = RelativeTimeFormatter.formatTimeLeft(binding.root, item.expiresAt)
        // The expiry text and its icon take the relation type's accent colour and icon, so each
        // relation type has its own look.
        binding.receivedExpiry.setTextColor(getColor(style.accentColorRes))
        binding.receivedExpiryIcon.setImageResource(style.expiryIconRes)

        binding.cpWarning.isVisible = hasBlockedReason
        // The when covers null and both enum values without an else. The null branch still sets
        // text even though the warning is hidden at this point.
        binding.cpWarningText.setText(
            when (item.acceptBlockedReason) {
                null -> AppResources.StringIds.di
                RelationshipAcceptBlockedReason.CP_OCCUPIED -> AppResources.StringIds.ci
                RelationshipAcceptBlockedReason.SLOTS_FULL -> AppResources.StringIds.ni
            }
        )

        // A null or blank id counts as missing, and such a row can never fire either callback.
        val requestId = item.id?.takeIf { it.isNotBlank() }
        // Worked cases: id "a1" with "a1" in disabledIds gives isLoading true and canHandle false,
        // so both buttons are disabled and dimmed. Id "a1" not in the set with reason SLOTS_FULL
        // leaves reject enabled and clickable, while accept is disabled.
        val isLoading = requestId != null && disabledIds.contains(requestId)
        val canHandle = requestId != null && !isLoading
        val canAccept = canHandle && item.acceptBlockedReason == null

        binding.reject.isEnabled = canHandle
        binding.accept.isEnabled = canAccept

        // Both buttons are dimmed when the row cannot be handled at all; the reset at bind start
        // restores full opacity for the next item.
        if (requestId == null || isLoading) {
            binding.reject.alpha = DISABLED_ALPHA
            binding.accept.alpha = DISABLED_ALPHA
        }

        if (canHandle) {
            binding.reject.setOnClickListener { onReject(item) }
        }

        // A blocked reason only dims accept, and reject keeps full opacity. When the id is missing
        // or the row is loading, the block above has already dimmed both buttons.
        if (canAccept) {
            binding.accept.setOnClickListener { onAccept(item) }
        } else if (hasBlockedReason) {
            binding.accept.alpha = DISABLED_ALPHA
        }
    }

    private fun bindSentCard(
        binding: ItemRelationshipRequestBinding,
        item: RelationshipApplicationUiItem
    ) {
        binding.sentCard.isVisible = true
        val style = relationTypeStyle(item.relationType)
        val statusStyle = statusStyle(item.status)

        ImageHelper.loadCircleWithPlaceholder(
            binding.sentAvatar,
            item.avatar,
            AppResources.DrawableRes.Rh
        )
        binding.sentNickname.text = item.nickname
        bindRelationTypeBadge(binding.sentRelationType, style)
        // The elapsed-time text is passed as the format argument of the sent-time string.
        binding.sentTime.text = binding.root.context.getString(
            AppResources.StringIds.mi,
            RelativeTimeFormatter.formatElapsed(binding.root, item.createdAt)
        )
        // The status chip background is rebuilt on every bind with a 10 dp radius and the status
        // colour; the relation badge uses an 8 dp radius instead.
        binding.sentStatus.shapeDrawableBuilder
            .setRadius(dpToPxApp(10))
            .setSolidColor(getColor(statusStyle.backgroundColorRes))
            .intoBackground()
        binding.sentStatusIcon.setImageResource(statusStyle.iconRes)
        binding.sentStatusText.setText(statusStyle.titleRes)
        binding.sentStatusText.setTextColor(getColor(statusStyle.textColorRes))
        // The whole sent card is the click target; sent rows have no accept or reject handling.
        binding.sentCard.setOnClickListener { onItemClick(item) }
    }

    private fun bindRelationTypeBadge(
        textView: ShapeTextView,
        style: RelationshipTypeStyle
    ) {
        textView.setText(style.titleRes)
        textView.setTextColor(getColor(style.accentColorRes))
        textView.shapeDrawableBuilder
            .setRadius(dpToPxApp(8))
            .setSolidColor(getColor(style.backgroundColorRes))
            .intoBackground()
    }

    // The invite text embeds the localized relation title, and the span colours that title with
    // the type accent.
    private fun buildHighlightedInviteText(
        view: View,
        style: RelationshipTypeStyle
    ): CharSequence {
        val relationText = view.context.getString(style.titleRes)
        val message = view.context.getString(AppResources.StringIds.gi, relationText)
        // The last occurrence is taken, so the coloured part is the title's final match in the
        // message. If the template does not contain the title, start is -1 and the plain string is
        // returned. For example, with title "X" and message "Invite as X", start is 10 and the
        // span covers 10 to 11.
        val start = message.lastIndexOf(relationText)
        if (start < 0) return message

        return SpannableString(message).apply {
            setSpan(
                ForegroundColorSpan(getColor(style.accentColorRes)),
                start,
                start + relationText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    // The type is uppercased with Locale.US so that "cp" matches TYPE_CP regardless of device
    // locale. A null or unknown type falls through to the default style.
    private fun relationTypeStyle(type: String?): RelationshipTypeStyle {
        return when (type?.uppercase(Locale.US)) {
            TYPE_CP -> RelationshipTypeStyle(
                titleRes = AppResources.StringIds.lj,
                accentColorRes = AppResources.ColorRes.e5,
                backgroundColorRes = AppResources.ColorRes.f5,
                expiryIconRes = AppResources.DrawableRes.yb
            )
            TYPE_BESTIE -> RelationshipTypeStyle(
                titleRes = AppResources.StringIds.jj,
                accentColorRes = AppResources.ColorRes.Z4,
                backgroundColorRes = AppResources.ColorRes.a5,
                expiryIconRes = AppResources.DrawableRes.wb
            )
            TYPE_CONFIDANT -> RelationshipTypeStyle(
                titleRes = AppResources.StringIds.kj,
                accentColorRes = AppResources.ColorRes.c5,
                backgroundColorRes = AppResources.ColorRes.d5,
                expiryIconRes = AppResources.DrawableRes.xb
            )
            TYPE_HABIBI -> RelationshipTypeStyle(
                titleRes = AppResources.StringIds.mj,
                accentColorRes = AppResources.ColorRes.g5,
                backgroundColorRes = AppResources.ColorRes.h5,
                expiryIconRes = AppResources.DrawableRes.zb
            )
            else -> RelationshipTypeStyle(
                titleRes = AppResources.StringIds.xi,
                accentColorRes = AppResources.ColorRes.v5,
                backgroundColorRes = AppResources.ColorRes.w5,
                expiryIconRes = AppResources.DrawableRes.sb
            )
        }
    }

    // The status is matched case-insensitively in the same way. An unknown or null status uses the
    // EXPIRED colours and icon with a different title, and DECLINED and INVALIDATED share one
    // icon.
    private fun statusStyle(status: String?): RelationshipStatusStyle {
        return when (status?.uppercase(Locale.US)) {
            STATUS_PENDING -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.ri,
                textColorRes = AppResources.ColorRes.o5,
                backgroundColorRes = AppResources.ColorRes.p5,
                iconRes = AppResources.DrawableRes.Cb
            )
            STATUS_ACCEPTED -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.oi,
                textColorRes = AppResources.ColorRes.i5,
                backgroundColorRes = AppResources.ColorRes.j5,
                iconRes = AppResources.DrawableRes.Ab
            )
            STATUS_DECLINED -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.si,
                textColorRes = AppResources.ColorRes.q5,
                backgroundColorRes = AppResources.ColorRes.r5,
                iconRes = AppResources.DrawableRes.Db
            )
            STATUS_INVALIDATED -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.qi,
                textColorRes = AppResources.ColorRes.m5,
                backgroundColorRes = AppResources.ColorRes.n5,
                iconRes = AppResources.DrawableRes.Db
            )
            STATUS_EXPIRED -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.pi,
                textColorRes = AppResources.ColorRes.k5,
                backgroundColorRes = AppResources.ColorRes.l5,
                iconRes = AppResources.DrawableRes.Bb
            )
            else -> RelationshipStatusStyle(
                titleRes = AppResources.StringIds.ti,
                textColorRes = AppResources.ColorRes.k5,
                backgroundColorRes = AppResources.ColorRes.l5,
                iconRes = AppResources.DrawableRes.Bb
            )
        }
    }

    // Buttons are left disabled here, so a bind must enable them on purpose. Avatars and icons are
    // cleared so an old image does not show while a new one loads.
    private fun resetCardViews(binding: ItemRelationshipRequestBinding) {
        binding.receivedCard.isVisible = false
        binding.sentCard.isVisible = false
        binding.receivedAvatar.setImageDrawable(null)
        binding.sentAvatar.setImageDrawable(null)
        binding.receivedExpiryIcon.setImageDrawable(null)
        binding.sentStatusIcon.setImageDrawable(null)
        binding.cpWarning.isVisible = false
        binding.reject.setOnClickListener(null)
        binding.accept.setOnClickListener(null)
        binding.sentCard.setOnClickListener(null)
        binding.reject.isEnabled = false
        binding.accept.isEnabled = false
        binding.reject.alpha = 1f
        binding.accept.alpha = 1f
    }

    // These are resource ids resolved per bind, not resolved colours or strings, so one style
    // instance works for any context.
    private data class RelationshipTypeStyle(
        @param:StringRes val titleRes: Int,
        @param:ColorRes val accentColorRes: Int,
        @param:ColorRes val backgroundColorRes: Int,
        @param:DrawableRes val expiryIconRes: Int
    )

    private data class RelationshipStatusStyle(
        @param:StringRes val titleRes: Int,
        @param:ColorRes val textColorRes: Int,
        @param:ColorRes val backgroundColorRes: Int,
        @param:DrawableRes val iconRes: Int
    )

    // Set equality compares contents, so passing a new set with the same ids does nothing. Any
    // change rebinds every row through notifyDataSetChanged, because the adapter does not track
    // which positions hold the changed ids.
    fun setDisabledIds(ids: Set<String>) {
        if (disabledIds == ids) return
        disabledIds = ids
        notifyDataSetChanged()
    }

    // The type and status constants are compared against uppercased server values. The heights are
    // in dp and are converted to pixels at bind time.
    private companion object {
        const val TYPE_CP = "CP"
        const val TYPE_BESTIE = "BESTIE"
        const val TYPE_CONFIDANT = "CONFIDANT"
        const val TYPE_HABIBI = "HABIBI"
        const val STATUS_PENDING = "PENDING"
        const val STATUS_ACCEPTED = "ACCEPTED"
        const val STATUS_DECLINED = "DECLINED"
        const val STATUS_EXPIRED = "EXPIRED"
        const val STATUS_INVALIDATED = "INVALIDATED"
        const val COLLAPSED_HEIGHT_DP = 140
        const val EXPANDED_HEIGHT_DP = 180
        const val DISABLED_ALPHA = 0.4f
    }
}
