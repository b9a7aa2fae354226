/*
 * Binds pending items into list rows. Each row shows a creation time, an optional title, an actor
 * block for either a user or a guild, three text fields that may hold HTML, and a vertical stack
 * of buttons built at bind time. onBindViewHolder calls each helper in turn, and each helper
 * resets the views it touches because row views are reused. Taps leave the adapter only through
 * the two nullable listener fields. Both created_time and button deadlines go through
 * parseTimestampMillis, and a button with a deadline ticks a countdown only while its view is
 * attached.
 */
package com.normevex.vocoo.ui.message.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import base.widget.text.CustomTextView
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.AppResources.ColorRes
import com.normevex.vocoo.AppResources.DrawableRes
import com.normevex.vocoo.databinding.ItemPendingListBinding
import com.normevex.vocoo.models.remote.response.PendingActorInfo
import com.normevex.vocoo.models.remote.response.PendingButton
import com.normevex.vocoo.models.remote.response.PendingGuildInfo
import com.normevex.vocoo.models.remote.response.PendingItem
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.DateUtils
import com.normevex.vocoo.utils.ImageHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import resources.FontResources

class PendingListAdapter :
    BaseViewBindingQuickAdapter<PendingItem, ItemPendingListBinding>() {

    /**
     * Called with the profile when the user block of a show_type 1 actor is tapped; while null,
     * taps do nothing.
     */
    var userClickListener: ((ResponseUserInfo) -> Unit)? = null
    /**
     * Gets the row item and the tapped button, but only for buttons whose enabled flag is true.
     */
    var buttonClickListener: ((PendingItem, PendingButton) -> Unit)? = null

    override fun onCreateViewBinding(parent: ViewGroup): ItemPendingListBinding {
        return ItemPendingListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BaseViewBindingQuickAdapter.BindingViewHolder<ItemPendingListBinding>,
        position: Int,
        item: PendingItem?
    ) {
        // A null item leaves the holder showing whatever it last bound.
        if (item == null) return
        val template = item.template
        val binding = holder.binding
        // Gravity is set on every bind, so the name and ID fields follow the current layout
        // direction.
        applyGravity(binding)
        
        bindTime(binding, item)
        binding.title.text = template?.title.orEmpty()
        // A null or blank title hides the view; the text is set to empty first so no stale title
        // remains.
        binding.title.isVisible = !template?.title.isNullOrBlank()
        bindActor(binding, template?.actor_info)
        
        bindHtmlText(binding.content, template?.content)
        bindHtmlText(binding.tipText1, template?.tip_text_1)
        bindHtmlText(binding.tipText2, template?.tip_text_2)
        
        bindButtons(binding, item, template?.button_list.orEmpty())
    }

    private fun applyGravity(binding: ItemPendingListBinding) {
        val isRtl = binding.root.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Picks END for right-to-left layouts and START otherwise, both centred vertically.
        val gravity = if (isRtl) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL
        binding.userName.gravity = gravity
        binding.userId.gravity = gravity
        binding.guideName.gravity = gravity
        binding.guideId.gravity = gravity
    }

    private fun bindButtons(
        binding: ItemPendingListBinding,
        item: PendingItem,
        buttons: List<PendingButton>
    ) {
        // Buttons from an earlier bind of this reused row are removed first; without this they
        // would pile up.
        binding.buttonContainer.removeAllViews()
        // This is only a first guess: blank-named buttons are skipped below, so visibility is set
        // again after the loop.
        binding.buttonContainer.isVisible = buttons.isNotEmpty()
        binding.buttonContainer.orientation = LinearLayout.VERTICAL
        var visibleIndex = 0
        buttons.forEach { button ->
            val label = button.name?.takeIf { it.isNotBlank() } ?: return@forEach
            val view = createButtonView(binding, label, button, visibleIndex).apply {
                setOnClickListener {
                    // The listener is attached to every button, so this check is what keeps
                    // disabled buttons from reaching buttonClickListener.
                    if (button.enabled) {
                        buttonClickListener?.invoke(item, button)
                    }
                }
            }
            binding.buttonContainer.addView(view)
            visibleIndex += 1
        }
        // For example, buttons named "" and "OK" give one child and a visible container, while
        // all-blank names hide it.
        binding.buttonContainer.isVisible = binding.buttonContainer.childCount != 0
    }

    private fun createButtonView(
        binding: ItemPendingListBinding,
        label: String,
        button: PendingButton,
        index: Int
    ): TextView {
        val context = binding.root.context
        // Density turns the dp constants into pixels; at density 2.0 the 44 dp height becomes 88
        // px.
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            textSize = BUTTON_TEXT_SIZE
            gravity = Gravity.CENTER
            includeFontPadding = false
            typeface = ResourcesCompat.getFont(context, FontResources.FontFamily.button_font)
            setPadding(
                dpToPx(density, BUTTON_PADDING_DP),
                0,
                dpToPx(density, BUTTON_PADDING_DP),
                0
            )
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            isEnabled = button.enabled
            isClickable = button.enabled
            // bindCountdown runs after styling and sets the text, either the plain label or the
            // label with a countdown.
            styleButton(this, button)
            bindCountdown(this, label, button.countdown_deadline)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(density, BUTTON_HEIGHT)
            ).apply {
                // Only buttons after the first get the top margin, which spaces them apart.
                if (index > 0) {
                    topMargin = dpToPx(density, BUTTON_MARGIN_TOP)
                }
            }
        }
    }

    private fun styleButton(view: TextView, button: PendingButton) {
        val context = view.context
        // Colour code 1 picks between the primary and disabled looks by enabled, code 2 always
        // uses the secondary look, and code 4 or any other value falls back to the default look.
        when (button.color) {
            STYLE_ENABLED -> {
                view.setBackgroundResource(
                    if (button.enabled) DrawableRes.bg_button_primary else DrawableRes.bg_button_primary_disabled
                )
                view.setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (button.enabled) ColorRes.button_text else ColorRes.button_text_disabled
                    )
                )
            }
            STYLE_HIGHLIGHT -> {
                view.setBackgroundResource(DrawableRes.bg_button_secondary)
                view.setTextColor(ContextCompat.getColor(context, ColorRes.button_text_secondary))
            }
            STYLE_DEFAULT -> {
                view.setBackgroundResource(DrawableRes.bg_button_default)
                view.setTextColor(ContextCompat.getColor(context, ColorRes.button_text))
            }
            else -> {
                view.setBackgroundResource(DrawableRes.bg_button_default)
                view.setTextColor(ContextCompat.getColor(context, ColorRes.button_text))
            }
        }
    }

    // Shows the label with a per-second countdown until the deadline; stops when the view is detached.
    private fun bindCountdown(view: TextView, label: String, deadline: String?) {
        // With no deadline that can be parsed, the plain label is shown and no timer is created.
        val targetSecond = parseToSeconds(deadline) ?: run {
            view.text = label
            return
        }
        // lateinit lets the runnable refer to itself when it reschedules.
        lateinit var countdownRunnable: Runnable
        countdownRunnable = Runnable {
            val nowSecond = System.currentTimeMillis() / MILLIS_PER_SECOND
            // For a deadline 100 s away the label shows 0 h 1 min 40 s. At zero it stops
            // rescheduling and keeps showing the zero time.
            val remaining = (targetSecond - nowSecond).coerceAtLeast(0L)
            view.text = "$label (${formatDuration(remaining)})"
            if (remaining > 0) {
                view.postDelayed(countdownRunnable, MILLIS_PER_SECOND)
            }
        }
        // Each bind creates a new TextView, so this listener is added once per view. Removing
        // callbacks before restarting on attach keeps two tick chains from running at once.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.removeCallbacks(countdownRunnable)
                countdownRunnable.run()
            }

            override fun onViewDetachedFromWindow(v: View) {
                view.removeCallbacks(countdownRunnable)
            }
        })
        // Runs once right away so the text is set before the view is attached.
        countdownRunnable.run()
    }

    /**
     * Minutes are taken mod 60, so 3725 s gives 1 h, 2 min, 5 s; hours are not capped at 24.
     */
    private fun formatDuration(remaining: Long): String {
        val hours = TimeUnit.SECONDS.toHours(remaining)
        val minutes = TimeUnit.SECONDS.toMinutes(remaining) % 60
        val seconds = remaining % 60
        return BidiTextFormatter.formatHms(hours, minutes, seconds)
    }

    private fun parseToSeconds(raw: String?): Long? {
        // Integer division drops the sub-second part of the millisecond value.
        return parseTimestampMillis(raw)?.div(MILLIS_PER_SECOND)
    }

    private fun bindActor(binding: ItemPendingListBinding, actorInfo: PendingActorInfo?) {
        // Click listeners are cleared and all actor views hidden before any decision, so a reused
        // row never keeps the previous actor.
        binding.userLayout.setOnClickListener(null)
        binding.guideLayout.setOnClickListener(null)
        binding.displayContainer.isVisible = false
        binding.userLayout.isVisible = false
        binding.guideLayout.isVisible = false

        // show_type 1 shows a user and 2 shows a guild; a null actor or any other type leaves the
        // block hidden.
        when (actorInfo?.show_type) {
            1 -> bindUser(binding, actorInfo?.user_profile)
            2 -> bindGuild(binding, actorInfo?.guild_info, actorInfo?.user_profile)
        }
    }

    private fun bindTime(binding: ItemPendingListBinding, item: PendingItem) {
        // The time is hidden when created_time is missing, blank, "0" or matches no accepted
        // format.
        val timestampMillis = parseTimestampMillis(item.created_time)
        if (timestampMillis == null) {
            binding.time.isVisible = false
            return
        }
        binding.time.isVisible = true
        binding.time.text = DateUtils.formatDate(timestampMillis)
    }

    private fun bindUser(binding: ItemPendingListBinding, userInfo: ResponseUserInfo?) {
        // A null profile leaves the block hidden, as bindActor reset it.
        if (userInfo == null) return
        binding.displayContainer.isVisible = true
        binding.userLayout.isVisible = true
        binding.guideLayout.isVisible = false
        ImageHelper.loadWithPlaceholder(
            binding.avatar,
            userInfo.user_base_info.avatar.orEmpty(),
            DrawableRes.avatar_placeholder,
            true
        )
        binding.userName.text = userInfo.user_base_info.nickname.orEmpty()
        binding.userId.text = "ID: ${userInfo.user_base_info.uid}"
        binding.userLayout.setOnClickListener {
            userClickListener?.invoke(userInfo)
        }
    }

    private fun bindGuild(
        binding: ItemPendingListBinding,
        guildInfo: PendingGuildInfo?,
        userInfo: ResponseUserInfo?
    ) {
        // A null guild leaves the block hidden. A missing owner profile still shows the guild,
        // loading an empty avatar URL with the placeholder.
        if (guildInfo == null) return
        binding.displayContainer.isVisible = true
        binding.userLayout.isVisible = false
        binding.guideLayout.isVisible = true
        val ownerInfo = userInfo?.user_base_info
        // A deregistered owner gets a fixed drawable instead of a loaded image.
        if (ownerInfo?.isIs_deregistered == true) {
            binding.guideOwnerAvatar.setImageResource(DrawableRes.avatar_deregistered)
        } else {
            ImageHelper.loadWithPlaceholder(
                binding.guideOwnerAvatar,
                ownerInfo?.avatar.orEmpty(),
                DrawableRes.avatar_placeholder,
                true
            )
        }
        binding.guideName.text = guildInfo.name.orEmpty()
        binding.guideId.text = String.format("ID: %s", guildInfo.id.orEmpty())
    }

    private fun bindHtmlText(view: CustomTextView, rawText: String?) {
        val safeText = rawText.orEmpty()
        // Blank or null text hides the view and clears it so old text does not linger.
        view.isVisible = safeText.isNotBlank()
        if (safeText.isBlank()) {
            view.text = ""
            return
        }
        view.text = try {
            // Only text with something tag-like is parsed as HTML; "a < b" stays plain, while
            // "a<b>c" is parsed.
            if (safeText.containsHtml()) {
                HtmlCompat.fromHtml(safeText, HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                safeText
            }
        } catch (_: Exception) {
            safeText
        }
    }

    private fun String.containsHtml(): Boolean {
        // Matches a '<', one or more characters that are not '>', then '>'.
        return Regex("<[^>]+>").containsMatchIn(this)
    }

    private fun dpToPx(density: Float, dp: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        return (dp * density + 0.5f).toInt()
    }

    // Accepts epoch seconds, epoch milliseconds or one of DATE_PATTERNS; returns epoch milliseconds.
    private fun parseTimestampMillis(raw: String?): Long? {
        // A blank value or "0" counts as no timestamp.
        val value = raw?.trim()?.takeIf { it.isNotBlank() && it != "0" } ?: return null
        value.toLongOrNull()?.let { numeric ->
            return if (numeric > EPOCH_MILLIS_THRESHOLD) numeric else numeric * MILLIS_PER_SECOND
        }
        // Patterns are tried in list order with strict parsing in the default locale and time
        // zone. The first that parses wins, and parse errors count as a miss.
        return DATE_PATTERNS.firstNotNullOfOrNull { pattern ->
            runCatching {
                SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }.parse(value)?.time
            }.getOrNull()
        }
    }

    companion object {
        /**
         * Order matters, because parseTimestampMillis returns the first pattern that parses.
         */
        private val DATE_PATTERNS = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "dd-MM-yyyy HH:mm:ss"
        )
        private const val MILLIS_PER_SECOND = 1000L
        /**
         * 1e11 splits the two numeric forms: above it a value is read as milliseconds, at or below
         * it as seconds.
         */
        private const val EPOCH_MILLIS_THRESHOLD = 100_000_000_000L

        /**
         * Values of PendingButton.color that styleButton handles.
         */
        private const val STYLE_ENABLED = 1
        private const val STYLE_HIGHLIGHT = 2
        private const val STYLE_DEFAULT = 4

        /**
         * Sizes in dp, converted by dpToPx; the text size is in sp, since the TextView textSize
         * setter uses sp.
         */
        private const val BUTTON_HEIGHT = 44
        private const val BUTTON_MARGIN_TOP = 15
        private const val BUTTON_PADDING_DP = 24
        private const val BUTTON_TEXT_SIZE = 14f
    }
}
