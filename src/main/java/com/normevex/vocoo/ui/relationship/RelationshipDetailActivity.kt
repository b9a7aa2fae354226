/*
 * Shows the detail card for one relationship between the user and a peer. It first draws the
 * values carried in the launching Intent, then replaces them with the matching entry from a list
 * view model scoped to the application. initContent turns the extras into an immutable
 * DetailSnapshot, and initObservers depends on that snapshot already being filled. Each successful
 * owner-state result is merged through applyRelation, which rebinds every view through
 * bindSnapshot. The flags awaitingRelation and refreshing decide whether a result with no matching
 * entry closes the screen as "missing", closes it as "ended", or is ignored. Ending the
 * relationship goes through a confirm dialog and the detail view model, and on success returns to
 * MyRelationshipsActivity.
 */
package com.normevex.vocoo.ui.relationship

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityRelationshipDetailBinding
import com.normevex.vocoo.ktx.applyInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.request.GiftSendRoomReceiver
import com.normevex.vocoo.models.remote.response.relationship.RelationshipGridItem
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.gift.GiftScope
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.utils.RelationshipUtils
import com.normevex.vocoo.utils.RelationshipUtils.ProtectionState
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.relationship.RelationshipDetailViewModel
import com.normevex.vocoo.viewmodel.relationship.RelationshipOwnerViewModel
import common.http.models.NetStatus
import common.utils.ToastUtils
import java.math.BigInteger
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All bound views read from the single snapshot field, which is always replaced with a new copy
 * and never edited in place.
 */
class RelationshipDetailActivity : BaseActivity() {

    /**
     * The extra keys are shared by createIntent and initContent, so each key written on one side
     * must match the key read on the other.
     */
    companion object {
        /**
         * This is the only extra that createIntentById sets; initObservers finishes the screen
         * when it is missing or blank.
         */
        private const val RELATIONSHIP_ID_KEY = "relationship_id"
        private const val PEER_UID_KEY = "peer_uid"
        private const val RELATION_TYPE_KEY = "relation_type"
        private const val NICKNAME_KEY = "nickname"
        private const val AVATAR_KEY = "avatar"
        /**
         * Gender is only put when non-null, and initContent checks hasExtra so an absent gender
         * comes back as null rather than a default.
         */
        private const val GENDER_KEY = "gender"
        private const val INTIMACY_VALUE_KEY = "intimacy_value"
        private const val BOUND_DAYS_KEY = "bound_days"
        private const val STATUS_KEY = "status"
        private const val ESTABLISHED_AT_KEY = "established_at"
        private const val TODAY_GROWTH_KEY = "today_growth"
        /**
         * Like gender, this is only put when non-null; a missing key reads back as null and
         * updateEndButton treats null as "not available".
         */
        private const val END_AVAILABLE_KEY = "end_available"
        private const val END_AVAILABLE_AT_KEY = "end_available_at"
        private const val GIFT_DIALOG_TAG = "RelationshipDetailGift"
        private const val END_DIALOG_TAG = "RelationshipDetailEnd"
        private const val GIFT_SPACE_TYPE = 2
        /**
         * Together with the next two delays this gives a timeline after the gift panel closes: the
         * first refresh at 800 ms, the second at 2000 ms, and refreshing cleared at 2800 ms.
         */
        private const val FIRST_REFRESH_DELAY_MS = 800L
        private const val SECOND_REFRESH_DELAY_MS = 1200L
        private const val REFRESH_SETTLE_DELAY_MS = 800L
        /**
         * An end request that fails with this error code refreshes the owner list, and the screen
         * then reacts to the fresh list.
         */
        private const val RELATIONSHIP_NOT_FOUND_CODE = 3000010
        private const val DISABLED_ALPHA = 0.6f
        private const val EMPTY_PLACEHOLDER = "--"
        /**
         * Shown in the end hint when endAvailableAt cannot be parsed or is null.
         */
        private const val EMPTY_DATE_PLACEHOLDER = "--"
        /**
         * Formatted with Locale.US and SimpleDateFormat's default time zone, which is the device
         * zone.
         */
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"
        private const val ZERO_VALUE = "0"
        /**
         * The type constants are compared against the relation type after it is upper-cased with
         * Locale.US, so "cp" matches TYPE_CP.
         */
        private const val TYPE_CP = "CP"
        private const val TYPE_BESTIE = "BESTIE"
        private const val TYPE_CONFIDANT = "CONFIDANT"
        /**
         * This one is compared against status, not relation type, and only to choose the
         * protection yes/no text.
         */
        private const val TYPE_PROTECTION = "PROTECTION"

        /**
         * Copies the list item's fields into extras so the card can draw before the owner list is
         * consulted.
         */
        fun createIntent(context: Context, item: RelationshipGridItem.Relation): Intent {
            return Intent(context, RelationshipDetailActivity::class.java).apply {
                putExtra(RELATIONSHIP_ID_KEY, item.id)
                putExtra(PEER_UID_KEY, item.peerUid)
                putExtra(RELATION_TYPE_KEY, item.relationType)
                putExtra(NICKNAME_KEY, item.nickname)
                putExtra(AVATAR_KEY, item.avatar)
                item.gender?.let { putExtra(GENDER_KEY, it) }
                putExtra(INTIMACY_VALUE_KEY, item.intimacyValue)
                putExtra(BOUND_DAYS_KEY, item.boundDays)
                putExtra(STATUS_KEY, item.status)
                putExtra(ESTABLISHED_AT_KEY, item.establishedAt)
                putExtra(TODAY_GROWTH_KEY, item.todayGrowth)
                item.endAvailable?.let { putExtra(END_AVAILABLE_KEY, it) }
                putExtra(END_AVAILABLE_AT_KEY, item.endAvailableAt)
            }
        }

        /**
         * Carries only the id, so every other field must come from the owner list; if the id is
         * not cached yet, initObservers shows a loading dialog and waits for a refresh.
         */
        fun createIntentById(context: Context, relationshipId: String): Intent {
            return Intent(context, RelationshipDetailActivity::class.java).apply {
                putExtra(RELATIONSHIP_ID_KEY, relationshipId)
            }
        }

        /**
         * Rejects a null or blank id with a toast before starting; startById does no such check
         * and leaves a blank id to initObservers, which finishes.
         */
        fun start(context: Context, item: RelationshipGridItem.Relation) {
            if (item.id.isNullOrBlank()) {
                ToastUtils.showToastResId(AppResources.StringIds.relationship_id_missing)
                return
            }
            context.startActivity(createIntent(context, item))
        }

        fun startById(context: Context, relationshipId: String) {
            context.startActivity(createIntentById(context, relationshipId))
        }
    }

    /**
     * Set in createBinding; updateEndButton checks isInitialized because the ending observer may
     * call it.
     */
    private lateinit var binding: ActivityRelationshipDetailBinding

    /**
     * Scoped to this activity, so its ending and endState belong to this screen only.
     */
    private val detailViewModel: RelationshipDetailViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }
    /**
     * The store owner is the application, so this instance and its cached relationship list are
     * shared with any other caller using the same owner; it is created lazily on first use.
     */
    private val ownerViewModel by lazy {
        ViewModelProvider(
            application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(application)
        )[RelationshipOwnerViewModel::class.java]
    }

    private var snapshot = DetailSnapshot()
    /**
     * Skips the refresh on the first onResume, because initObservers already requests one at
     * startup.
     */
    private var hasResumed = false
    /**
     * Mirrors detailViewModel.ending, so the end button and showEndDialog stay blocked while a
     * request is running.
     */
    private var isEnding = false
    /**
     * Set when the id was not cached at startup; a later result with no match then closes the
     * screen with the missing-id toast instead of the ended toast.
     */
    private var awaitingRelation = false
    /**
     * True while startRefreshLoop runs; it suppresses the "ended" finish and the error toast for
     * owner-state results.
     */
    private var refreshing = false
    /**
     * Kept so that a new refresh loop can cancel an earlier one.
     */
    private var refreshJob: Job? = null

    override fun createBinding(): ViewBinding {
        binding = ActivityRelationshipDetailBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Extras that are missing become null fields; gender and endAvailable are read only when their
     * key is present, so they stay null otherwise.
     */
    override fun initContent() {
        val loadedSnapshot = DetailSnapshot(
            relationshipId = intent.getStringExtra(RELATIONSHIP_ID_KEY),
            peerUid = intent.getStringExtra(PEER_UID_KEY),
            relationType = intent.getStringExtra(RELATION_TYPE_KEY),
            nickname = intent.getStringExtra(NICKNAME_KEY),
            avatar = intent.getStringExtra(AVATAR_KEY),
            gender = if (intent.hasExtra(GENDER_KEY)) {
                intent.getIntExtra(GENDER_KEY, 1)
            } else {
                null
            },
            intimacyValue = intent.getStringExtra(INTIMACY_VALUE_KEY),
            boundDays = intent.getStringExtra(BOUND_DAYS_KEY),
            status = intent.getStringExtra(STATUS_KEY),
            establishedAt = intent.getStringExtra(ESTABLISHED_AT_KEY),
            todayGrowth = intent.getStringExtra(TODAY_GROWTH_KEY),
            endAvailable = if (intent.hasExtra(END_AVAILABLE_KEY)) {
                intent.getBooleanExtra(END_AVAILABLE_KEY, false)
            } else {
                null
            },
            endAvailableAt = intent.getStringExtra(END_AVAILABLE_AT_KEY)
        )
        snapshot = loadedSnapshot
    }

    /**
     * Looks the id up in the shared list. When found, it binds the entry at once and still
     * refreshes quietly. When not found, it sets awaitingRelation and shows a loading dialog. Both
     * outcomes are handled by the ownerState observer.
     */
    override fun initObservers() {
        // A blank id is treated the same as a missing one.
        val relationshipId = snapshot.relationshipId?.takeIf { it.isNotBlank() }
        if (relationshipId == null) {
            finish()
            return
        }
        val relation = ownerViewModel.findRelationship(relationshipId)
        if (relation != null) {
            applyRelation(relation)
            // The refresh result arrives through the ownerState observer in initAdapters and is
            // merged again there.
            ownerViewModel.refresh(showLoading = false)
        } else {
            // Not in the cached list yet; wait for the refresh result.
            awaitingRelation = true
            // The ownerState observer dismisses this dialog on both SUCCESS and ERROR.
            showLoadingDialog(false)
            ownerViewModel.refresh(showLoading = false)
        }
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.titleContainer)
        binding.scrollView.applyInsetPadding(0)
        // Draws whatever the snapshot holds at this point, starting with the Intent values.
        bindSnapshot(snapshot)
    }

    /**
     * Registers the observers for the owner list and for the end request; other statuses are
     * ignored.
     */
    override fun initAdapters() {
        ownerViewModel.ownerState.observe(this) { status ->
            when (status.status) {
                // A success can mean one of four things. A match rebinds the card. No match while
                // awaiting means the id is unknown. No match while not refreshing means the
                // relationship ended elsewhere. No match during the refresh loop does nothing.
                NetStatus.Status.SUCCESS -> {
                    dismissLoading()
                    // Uses the current snapshot id, which applyRelation may have replaced with the
                    // list's own id.
                    val updatedRelation = ownerViewModel.findRelationship(snapshot.relationshipId)
                    if (updatedRelation != null) {
                        awaitingRelation = false
                        applyRelation(updatedRelation)
                    } else if (awaitingRelation) {
                        awaitingRelation = false
                        ToastUtils.showToastResId(AppResources.StringIds.relationship_id_missing)
                        finish()
                    } else if (!refreshing) {
                        // RESULT_OK is set before finishing, so the launching screen receives it
                        // together with the ended toast.
                        setResult(RESULT_OK)
                        ToastUtils.showToastResId(AppResources.StringIds.relationship_ended)
                        finish()
                    }
                }

                // While awaiting, the server message is shown (or the missing-id text if it is
                // blank) and the screen closes; otherwise the raw message is shown, unless the
                // refresh loop is running.
                NetStatus.Status.ERROR -> {
                    dismissLoading()
                    if (awaitingRelation) {
                        awaitingRelation = false
                        showMessageToast(
                            status.message?.takeIf { message -> message.isNotBlank() }
                                ?: getString(AppResources.StringIds.relationship_id_missing)
                        )
                        finish()
                    } else if (!refreshing) {
                        showMessageToast(status.message)
                    }
                }
                else -> Unit
            }
        }
        // Keeps the end button disabled while the request is in flight.
        detailViewModel.ending.observe(this) { isEnding ->
            this.isEnding = isEnding
            updateEndButton()
        }
        detailViewModel.endState.observe(this) { status ->
            when (status.status) {
                NetStatus.Status.SUCCESS -> {
                    // Refreshes the shared list so the removed relationship leaves its cache, then
                    // returns to the list screen.
                    ownerViewModel.refresh(showLoading = false)
                    setResult(RESULT_OK)
                    ToastUtils.showToastResId(AppResources.StringIds.relationship_ended)
                    navigateToMyRelationships()
                }

                NetStatus.Status.ERROR -> {
                    showMessageToast(status.message)
                    // Example: the relationship is already gone on the server. The refresh then
                    // succeeds with no match, and with neither flag set the observer above shows
                    // the ended toast and finishes.
                    if (status.errorCode == RELATIONSHIP_NOT_FOUND_CODE) {
                        ownerViewModel.refresh(showLoading = false)
                        updateEndButton()
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Each resume after the first refreshes the owner list, for example after returning from
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        if (hasResumed) {
            ownerViewModel.refresh(showLoading = false)
        } else {
            hasResumed = true
        }
    }

    override fun initExtras() {
        // All three actions use debounced listeners, which blocks rapid repeated taps.
        binding.ivBack.setDebouncedClickListener { finish() }
        binding.sendGift.setDebouncedClickListener { openGiftPanel() }
        binding.endRelationship.setDebouncedClickListener { showEndDialog() }
    }

    /**
     * Merges a list entry into the snapshot. Most fields keep their previous value when the
     * entry's value is null, and nickname also does so when blank. endAvailable and endAvailableAt
     * are taken as they are, so a null in the list clears them; updateEndButton then disables the
     * button and shows the hint, with "--" as the time.
     */
    private fun applyRelation(relation: RelationshipGridItem.Relation) {
        val base = snapshot
        snapshot = base.copy(
            relationshipId = relation.id ?: base.relationshipId,
            peerUid = relation.peerUid ?: base.peerUid,
            relationType = relation.relationType ?: base.relationType,
            nickname = relation.nickname?.takeIf { it.isNotBlank() } ?: base.nickname,
            avatar = relation.avatar ?: base.avatar,
            gender = relation.gender ?: base.gender,
            intimacyValue = relation.intimacyValue ?: base.intimacyValue,
            boundDays = relation.boundDays ?: base.boundDays,
            status = relation.status ?: base.status,
            establishedAt = relation.establishedAt ?: base.establishedAt,
            todayGrowth = relation.todayGrowth ?: base.todayGrowth,
            endAvailable = relation.endAvailable,
            endAvailableAt = relation.endAvailableAt
        )
        bindSnapshot(snapshot)
    }

    private fun bindSnapshot(snapshot: DetailSnapshot) {
        // The relation type selects one style, whose images and accent colour are applied to every
        // styled view so they always match.
        val style = styleFor(snapshot.relationType)
        binding.cardBackground.setImageResource(style.backgroundRes)
        binding.relationType.setText(style.titleRes)
        binding.relationType.setTextColor(style.accentColorRes.getColor())
        binding.titleDecorLeft.setImageResource(style.titleDecorRes)
        binding.titleDecorRight.setImageResource(style.titleDecorRes)
        binding.avatarBadge.setImageResource(style.badgeRes)
        binding.intimacyIcon.setImageResource(style.intimacyIconRes)
        binding.detailDivider.setImageResource(style.dividerRes)
        ImageHelper.loadCircleWithPlaceholder(
            imageView = binding.avatar,
            url = snapshot.avatar,
            placeholder = AppResources.DrawableRes.avatar_placeholder
        )
        // The name falls back from nickname to peer uid to "--", skipping blank values at each
        // step.
        binding.nickname.text = snapshot.nickname?.takeIf { it.isNotBlank() }
            ?: snapshot.peerUid?.takeIf { it.isNotBlank() }
            ?: EMPTY_PLACEHOLDER
        // Despite its name, buildIntimacyText fills the together-days line from boundDays.
        binding.togetherDays.text = buildIntimacyText(
            value = snapshot.boundDays,
            colorRes = style.accentColorRes
        )
        binding.intimacy.text = formatIntimacy(snapshot.intimacyValue)
        binding.intimacy.setTextColor(style.accentColorRes.getColor())
        binding.todayGrowth.text = formatGrowth(snapshot.todayGrowth)
        binding.todayGrowth.setTextColor(style.accentColorRes.getColor())
        // The status label goes through parseProtectionState, while the protection yes/no text
        // below only compares the raw status to "PROTECTION", ignoring case.
        binding.statusValue.setText(getStatusLabelRes(snapshot.status))
        binding.protectionValue.setText(
            if (snapshot.status.equals(TYPE_PROTECTION, ignoreCase = true)) {
                AppResources.StringIds.relationship_detail_protection_yes
            } else {
                AppResources.StringIds.relationship_detail_protection_no
            }
        )
        binding.autoDecayValue.setText(getStatusHintRes(snapshot.status))
        updateEndButton()
    }

    /**
     * Maps each parsed protection state to its label; any other result falls to the unknown label.
     */
    @StringRes
    private fun getStatusLabelRes(status: String?): Int {
        return when (RelationshipUtils.parseProtectionState(status)) {
            ProtectionState.PROTECTION -> AppResources.StringIds.relationship_status_protection
            ProtectionState.NORMAL -> AppResources.StringIds.relationship_status_normal
            ProtectionState.DECAYING -> AppResources.StringIds.relationship_status_decaying
            ProtectionState.AT_RISK -> AppResources.StringIds.relationship_status_at_risk
            else -> AppResources.StringIds.relationship_status_unknown
        }
    }

    /**
     * DECAYING and AT_RISK share the auto-decay text; NORMAL and any other state get the
     * inactive-decay text.
     */
    @StringRes
    private fun getStatusHintRes(status: String?): Int {
        return when (RelationshipUtils.parseProtectionState(status)) {
            ProtectionState.PROTECTION -> AppResources.StringIds.relationship_detail_protection_desc
            ProtectionState.DECAYING,
            ProtectionState.AT_RISK -> AppResources.StringIds.relationship_detail_auto_decay_desc
            else -> AppResources.StringIds.relationship_detail_inactive_decay_desc
        }
    }

    /**
     * Example: boundDays "12" is formatted into the template, the first "12" found in the result
     * is coloured with the accent colour, and a null or blank value becomes "0". If the template
     * text does not contain the value, the plain string is returned without a span.
     */
    private fun buildIntimacyText(value: String?, @ColorRes colorRes: Int): CharSequence {
        val boundDays = value?.takeIf { it.isNotBlank() } ?: ZERO_VALUE
        val text = getString(AppResources.StringIds.relationship_detail_together_days, boundDays)
        val start = text.indexOf(boundDays)
        if (start < 0) {
            return text
        }
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(colorRes.getColor()),
                start,
                start + boundDays.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Uses the same title resource as the card label; the end-confirm message uses it.
     */
    private fun getRelationTypeName(relationType: String?): String {
        return getString(styleFor(relationType).titleRes)
    }

    /**
     * Null or unrecognised types fall through to the "other" style, so every type gets a full set
     * of resources.
     */
    private fun styleFor(relationType: String?): DetailStyle {
        return when (relationType?.uppercase(Locale.US)) {
            TYPE_CP -> DetailStyle(
                AppResources.StringIds.relationship_type_cp,
                AppResources.DrawableRes.bg_relationship_detail_cp,
                AppResources.DrawableRes.ic_relationship_badge_cp,
                AppResources.DrawableRes.ic_relationship_title_decor_cp,
                AppResources.DrawableRes.ic_relationship_intimacy_cp,
                AppResources.DrawableRes.bg_relationship_divider_cp,
                AppResources.ColorRes.relationship_cp_accent
            )

            TYPE_BESTIE -> DetailStyle(
                AppResources.StringIds.relationship_type_bestie,
                AppResources.DrawableRes.bg_relationship_detail_bestie,
                AppResources.DrawableRes.ic_relationship_badge_bestie,
                AppResources.DrawableRes.ic_relationship_title_decor_bestie,
                AppResources.DrawableRes.ic_relationship_intimacy_bestie,
                AppResources.DrawableRes.bg_relationship_divider_bestie,
                AppResources.ColorRes.relationship_bestie_accent
            )

            TYPE_CONFIDANT -> DetailStyle(
                AppResources.StringIds.relationship_type_confidant,
                AppResources.DrawableRes.bg_relationship_detail_confidant,
                AppResources.DrawableRes.ic_relationship_badge_confidant,
                AppResources.DrawableRes.ic_relationship_title_decor_confidant,
                AppResources.DrawableRes.ic_relationship_intimacy_confidant,
                AppResources.DrawableRes.bg_relationship_divider_confidant,
                AppResources.ColorRes.relationship_confidant_accent
            )

            else -> DetailStyle(
                AppResources.StringIds.relationship_type_other,
                AppResources.DrawableRes.bg_relationship_detail_other,
                AppResources.DrawableRes.ic_relationship_badge_other,
                AppResources.DrawableRes.ic_relationship_title_decor_other,
                AppResources.DrawableRes.ic_relationship_intimacy_other,
                AppResources.DrawableRes.bg_relationship_divider_other,
                AppResources.ColorRes.relationship_other_accent
            )
        }
    }

    /**
     * Example: "2500" becomes "2,500" in an en-US locale and is wrapped in the growth template;
     * "-1500" returns "-1,500" without the template. Null, decimal or non-numeric input is read as
     * zero, and grouping follows the first configured locale.
     */
    private fun formatGrowth(value: String?): String {
        val growth = value
            ?.toBigIntegerOrNull()
            ?: BigInteger.ZERO
        val formattedAbsoluteValue = NumberFormat.getIntegerInstance(resources.configuration.locales[0])
            .format(growth.abs())
        if (growth.signum() < 0) {
            return "-$formattedAbsoluteValue"
        }
        return getString(AppResources.StringIds.relationship_detail_today_growth, formattedAbsoluteValue)
    }

    /**
     * Uses the same parsing as formatGrowth, so invalid input shows "0"; a negative value keeps
     * the sign that NumberFormat adds.
     */
    private fun formatIntimacy(value: String?): String {
        val intimacy = value
            ?.toBigIntegerOrNull()
            ?: BigInteger.ZERO
        return NumberFormat.getIntegerInstance(resources.configuration.locales[0])
            .format(intimacy)
    }

    /**
     * The button is enabled only when endAvailable is exactly true and no end request is running.
     * The hint depends only on endAvailable, so it stays hidden while a request runs. Both texts
     * are reset on every call.
     */
    private fun updateEndButton() {
        if (!::binding.isInitialized) {
            return
        }
        val endAvailable = snapshot.endAvailable == true
        binding.endRelationship.isEnabled = endAvailable && !isEnding
        binding.endRelationship.alpha = if (binding.endRelationship.isEnabled) 1f else DISABLED_ALPHA
        binding.endRelationship.text = getString(AppResources.StringIds.relationship_end)
        binding.endRelationshipHint.visibility = if (endAvailable) View.GONE else View.VISIBLE
        binding.endRelationshipHint.text = getString(
            AppResources.StringIds.relationship_end_available_at,
            formatEndAvailableAt(snapshot.endAvailableAt)
        )
    }

    /**
     * The parsed value is treated as seconds; for example 60 becomes Date(60000 ms) and is then
     * formatted with DATE_PATTERN.
     */
    private fun formatEndAvailableAt(value: String?): String {
        val timestampSeconds = RelationshipUtils.parseEstablishedAt(value)
            ?: return EMPTY_DATE_PLACEHOLDER
        val formatter = SimpleDateFormat(DATE_PATTERN, Locale.US)
        return formatter.format(Date(timestampSeconds * DateUtils.SECOND_IN_MILLIS))
    }

    // Refreshes the relationship list twice after the gift panel closes; owner-state
    // results are not treated as "relationship ended" while this runs.
    private fun startRefreshLoop() {
        // RESULT_OK is set on every panel close, whether or not the relationship changed.
        setResult(RESULT_OK)
        // Cancelling the earlier loop restarts the timeline, while refreshing stays true through
        // the handover.
        refreshJob?.cancel()
        refreshing = true
        refreshJob = lifecycleScope.launch {
            delay(FIRST_REFRESH_DELAY_MS)
            // A refresh is skipped if the screen is below STARTED at that moment; lifecycleScope
            // cancels the whole loop when the activity is destroyed.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                ownerViewModel.refresh(showLoading = false)
            }
            delay(SECOND_REFRESH_DELAY_MS)
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                ownerViewModel.refresh(showLoading = false)
            }
            // The settle delay keeps results from the second refresh suppressed for a while after
            // it is sent.
            delay(REFRESH_SETTLE_DELAY_MS)
            refreshing = false
        }
    }

    private fun openGiftPanel() {
        // The peer uid must parse to a positive Long; otherwise an invalid-peer toast is shown and
        // no panel opens.
        val peerUid = snapshot.peerUid?.toLongOrNull()?.takeIf { it > 0L }
        if (peerUid == null) {
            showMessageToast(getString(AppResources.StringIds.relationship_peer_invalid))
            return
        }
        // The tag check stops a second panel from opening while one is already attached.
        if (supportFragmentManager.findFragmentByTag(GIFT_DIALOG_TAG) != null) {
            return
        }
        val dialog = BottomGiftPanelDialog.createDialog(
            toMaestroUid = peerUid,
            scope = GiftScope.PRIVATE,
            tabMode = BottomGiftPanelDialog.TabMode.DEFAULT,
            spaceType = GIFT_SPACE_TYPE
        ).apply {
            setCallbackListener(object : BottomGiftPanelDialog.GiftPanelListener {
                // Sending a gift does nothing here; refreshes start only when the panel closes.
                override fun onGiftSent(
                    giftType: Int,
                    price: String,
                    displayReceiverCount: Int,
                    isGiftDisplay: Boolean,
                    isStickerDisplay: Boolean,
                    recipients: List<GiftSendRoomReceiver>?,
                    isCombo: Boolean,
                    entries: String?,
                    isSuccess: Boolean,
                    paramsInfo: String?
                ) {
                }

                // If this callback and onDismissed both fire, the second call cancels the first
                // loop and starts the timeline again.
                override fun onRelationshipClosed(
                    context: BottomGiftPanelDialog.RelationshipGiftContext?
                ) {
                    startRefreshLoop()
                }

                override fun onDismissed() {
                    startRefreshLoop()
                }
            })
        }
        dialog.show(supportFragmentManager, GIFT_DIALOG_TAG)
    }

    /**
     * Returns quietly when the id is blank, ending is not available, a request is running, or the
     * dialog is already shown.
     */
    private fun showEndDialog() {
        val relationshipId = snapshot.relationshipId?.takeIf { it.isNotBlank() } ?: return
        if (snapshot.endAvailable != true || isEnding) {
            return
        }
        if (supportFragmentManager.findFragmentByTag(END_DIALOG_TAG) != null) {
            return
        }
        // The message shows bound days (blank becomes "0") and the localized type name; the id
        // captured here is the one sent on confirm.
        CommDialogFragment.newWithButtons(
            "",
            getString(
                AppResources.StringIds.relationship_end_confirm_message,
                snapshot.boundDays?.takeIf { it.isNotBlank() } ?: ZERO_VALUE,
                getRelationTypeName(snapshot.relationType)
            ),
            getString(AppResources.StringIds.relationship_end_confirm_ok),
            getString(AppResources.StringIds.cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    detailViewModel.endRelationship(relationshipId)
                }

                override fun onCancel() {
                }
            }
        ).show(supportFragmentManager, END_DIALOG_TAG)
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MyRelationshipsActivity forward and clears the
     * activities above it; this screen also finishes itself in either case.
     */
    private fun navigateToMyRelationships() {
        val intent = Intent(this, MyRelationshipsActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    /**
     * Every field is nullable, and null means "not known yet", which the merge in applyRelation
     * relies on.
     */
    private data class DetailSnapshot(
        val relationshipId: String? = null,
        val peerUid: String? = null,
        val relationType: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        val gender: Int? = null,
        val intimacyValue: String? = null,
        val boundDays: String? = null,
        val status: String? = null,
        val establishedAt: String? = null,
        val todayGrowth: String? = null,
        val endAvailable: Boolean? = null,
        val endAvailableAt: String? = null
    )

    /**
     * Holds the resource ids for one relation type; styleFor builds one of these per bind.
     */
    private data class DetailStyle(
        @StringRes val titleRes: Int,
        @DrawableRes val backgroundRes: Int,
        @DrawableRes val badgeRes: Int,
        @DrawableRes val titleDecorRes: Int,
        @DrawableRes val intimacyIconRes: Int,
        @DrawableRes val dividerRes: Int,
        @ColorRes val accentColorRes: Int
    )
}
