/*
 * Shows a room's preview and lets the user pick one of five inspection reasons plus an optional
 * remark before starting InvisibleInspectionEnteringActivity with them. The rid and fromTag extras
 * written by start are read back in initContent, and rid drives the view model's preview request.
 * The preview LiveData result is then bound into the views, and its rid is kept in roomId for
 * copying. selectedReason is shared by the click handlers, the icon refresh and the confirm check.
 * Inset listeners pad the title and bottom area and track keyboard height so the remark field can
 * be scrolled into view. dispatchTouchEvent hides the keyboard on taps outside the focused
 * EditText.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityInvisibleInspectionRoomInfoBinding
import com.normevex.vocoo.databinding.ItemInvisibleInspectionReasonBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setThrottledClick
import com.normevex.vocoo.models.remote.response.InvisibleInspectionPreview
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel
import common.http.models.NetStatus
import common.utils.ClipboardUtils
import common.utils.SoftKeyboardUtils
import kotlin.math.abs

class InvisibleInspectionRoomInfoActivity : BaseActivity() {
    private lateinit var binding: ActivityInvisibleInspectionRoomInfoBinding
    /**
     * Created lazily by viewModels through the application-wide factory from
     * createViewModelFactory.
     */
    private val viewModel: InvisibleInspectionViewModel by viewModels { createViewModelFactory() }

    /**
     * Both extras fall back to an empty string when missing, so these are never null.
     */
    private var rid: String = ""
    private var fromTag: String = ""
    /**
     * Set from the loaded preview; null until a preview is bound, or if the preview carries no
     * rid.
     */
    private var roomId: String? = null
    /**
     * 0 means no reason chosen; 1 to 5 match the codes in getReasonEntries.
     */
    private var selectedReason: Int = 0
    /**
     * Keyboard height above the navigation bar from the last inset pass, kept only to detect
     * changes.
     */
    private var imeHeight: Int = 0
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * True while the current touch began outside a focused EditText and has not yet moved past
     * touchSlop, i.e. it still counts as a tap.
     */
    private var touchSlopExceeded: Boolean = false
    private val touchSlop: Int by lazy { ViewConfiguration.get(this).scaledTouchSlop }
    private val actionAreaPadding: Int by lazy { 22.intDpToPx() }
    private val scrollAdditionalPadding: Int by lazy { 24.intDpToPx() }

    companion object {
        private const val EXTRA_RID = "extra_rid"
        private const val EXTRA_FROM_TAG = "extra_from_tag"

        fun start(context: Context, rid: String, fromTag: String) {
            val intent = Intent(context, InvisibleInspectionRoomInfoActivity::class.java)
            intent.putExtra(EXTRA_RID, rid)
            intent.putExtra(EXTRA_FROM_TAG, fromTag)
            context.startActivity(intent)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityInvisibleInspectionRoomInfoBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        rid = intent.getStringExtra(EXTRA_RID).orEmpty()
        fromTag = intent.getStringExtra(EXTRA_FROM_TAG).orEmpty()
    }

    override fun initObservers() {
        // rid must already hold the extra read in initContent, otherwise the preview is requested
        // with an empty id.
        viewModel.previewRoom(rid, true)
    }

    override fun initListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { view, insets ->
            applyStatusBarInsets(view, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            applyNavigationInsets(view, insets)
        }
        setToolbarTitle(AppResources.StringIds.roomInfoTitle.getFormattedString())
        bindReasonLabels()
        // Runs before any click, so with selectedReason at 0 every reason shows the unchecked
        // icon.
        refreshReasonSelection()
    }

    override fun initAdapters() {
        viewModel.previewLiveData.observe(this) { status ->
            onPreviewStatus(status)
        }
    }

    override fun initExtras() {
        getReasonEntries().forEach { (reason, item) ->
            item.root.setThrottledClick {
                onReasonSelected(reason)
            }
        }
        binding.cancelButton.setThrottledClick {
            finish()
        }
        binding.roomIdCopy.setThrottledClick {
            onCopyRoomId()
        }
        binding.confirmButton.apply {
            setThrottledClick {
                onConfirmClick()
            }
        }
        binding.remarkEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Waits 220 ms after the remark gains focus; ensureFocusVisible rechecks focus, so
                // a field that lost focus meanwhile is left alone.
                binding.contentScroll.postDelayed({
                    ensureFocusVisibleDelayed()
                }, 220)
            }
        }
    }

    // Hides the keyboard when a tap starts and ends outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.rawX
                touchDownY = ev.rawY
                // A touch is a hide-keyboard candidate only if an EditText has focus and the down
                // point lies outside its on-screen rect.
                touchSlopExceeded = isTouchOutsideFocusedEditText(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchSlopExceeded) {
                    val dx = ev.rawX - touchDownX
                    val dy = ev.rawY - touchDownY
                    // With a slop of 16 px, a 20 px drag in either axis turns the touch into a
                    // scroll, and the keyboard stays open.
                    if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        touchSlopExceeded = false
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchSlopExceeded) {
                    (currentFocus as? EditText)?.let { editText ->
                        SoftKeyboardUtils.hideKeyboard(editText, this)
                        editText.clearFocus()
                    }
                }
                touchSlopExceeded = false
            }
            // A cancelled gesture never hides the keyboard.
            MotionEvent.ACTION_CANCEL -> touchSlopExceeded = false
        }
        // The event is always passed on, so the tapped view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

    private fun onReasonSelected(reason: Int) {
        selectedReason = reason
        refreshReasonSelection()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory =
        ViewModelFactory.getInstance(application)

    private fun onPreviewStatus(status: NetStatus<InvisibleInspectionPreview>) {
        // Only the loaded-preview callback is given here; handleNetStatus in BaseActivity decides
        // when to call it.
        handleNetStatus(status) { onPreviewLoaded(it) }
    }

    private fun onPreviewLoaded(preview: InvisibleInspectionPreview) {
        bindPreview(preview)
    }

    private fun bindPreview(preview: InvisibleInspectionPreview) {
        val placeholder = AppResources.StringIds.emptyValue.getFormattedString()
        roomId = preview.rid
        ImageHelper.loadRoundCornerWithSize(
            binding.roomCover,
            preview.room_cover,
            AppResources.DrawableRes.roomCoverPlaceholder,
            8.intDpToPx(),
            true
        )
        // Null or blank names show the emptyValue placeholder, as do the owner fields and
        // announcement below.
        binding.roomName.text = preview.room_name?.takeIf { it.isNotBlank() } ?: placeholder
        binding.roomOwnerName.text = AppResources.StringIds.roomOwnerNameFormat.getFormattedString(
            preview.room_owner_name?.takeIf { it.isNotBlank() } ?: placeholder
        )
        binding.roomOwnerUid.text = AppResources.StringIds.roomOwnerUidFormat.getFormattedString(
            preview.room_owner_uid?.takeIf { it.isNotBlank() } ?: placeholder
        )
        // Falls back to the rid from the intent when the preview has none.
        binding.roomId.text = AppResources.StringIds.roomIdFormat.getFormattedString(
            preview.rid ?: rid
        )
        // Only an explicit true shows the lock icon; null and false hide it.
        binding.passwordIcon.isVisible = preview.need_password == true
        // Type 1 gets its own label; any other value, null included, gets the other label.
        val typeLabel = when (preview.room_type) {
            1 -> AppResources.StringIds.roomTypeOneLabel.getFormattedString()
            else -> AppResources.StringIds.roomTypeOtherLabel.getFormattedString()
        }
        binding.roomType.text = AppResources.StringIds.roomTypeFormat.getFormattedString(
            typeLabel
        )
        binding.announcement.text = preview.announcement?.takeIf { it.isNotBlank() }
            ?: placeholder
    }

    private fun onCopyRoomId() {
        // Copies the preview's rid when it is non-blank, else the intent rid.
        val content = roomId?.takeIf { it.isNotBlank() } ?: rid
        ClipboardUtils.copyToClipboard(this, content)
        showToastRes(AppResources.StringIds.copySuccess)
    }

    private fun onConfirmClick() {
        // Blocks confirm until a reason is picked, since 0 is the unset value.
        if (selectedReason == 0) {
            showToast(AppResources.StringIds.reasonRequired.getFormattedString())
            return
        }
        val remark = binding.remarkEdit.text?.toString()
        // Passes the intent rid, not roomId, along with the raw remark, which may be empty.
        InvisibleInspectionEnteringActivity.startNew(
            this,
            rid,
            selectedReason,
            remark,
            fromTag
        )
    }

    /**
     * The numbers are the reason codes stored in selectedReason; their order must match the labels
     * list in bindReasonLabels.
     */
    private fun getReasonEntries(): List<Pair<Int, ItemInvisibleInspectionReasonBinding>> {
        return listOf(
            1 to binding.reason1,
            2 to binding.reason2,
            3 to binding.reason3,
            4 to binding.reason4,
            5 to binding.reason5
        )
    }

    private fun bindReasonLabels() {
        val labels = listOf(
            AppResources.StringIds.inspectionReason1,
            AppResources.StringIds.inspectionReason2,
            AppResources.StringIds.inspectionReason3,
            AppResources.StringIds.inspectionReason4,
            AppResources.StringIds.inspectionReason5
        )
        // Labels are matched by list position, so both lists must keep five entries in the same
        // order.
        getReasonEntries().forEachIndexed { index, (_, item) ->
            item.reasonText.setText(labels[index].getFormattedString())
        }
    }

    private fun refreshReasonSelection() {
        getReasonEntries().forEach { (reason, item) ->
            val selected = reason == selectedReason
            item.reasonIcon.setImageResource(
                if (selected) AppResources.DrawableRes.reasonChecked else AppResources.DrawableRes.reasonUnchecked
            )
        }
    }

    private fun applyStatusBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusInsets =
            insets.getInsets(WindowInsetsCompat.Type.statusBars())
        // Replaces all padding, zeroing left, right and bottom while setting top to the status bar
        // height.
        view.setPadding(0, statusInsets.top, 0, 0)
        return insets
    }

    private fun applyNavigationInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationInsets =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val imeInsets =
            insets.getInsets(WindowInsetsCompat.Type.ime())
        // With ime bottom 900 and navigation bottom 48 this gives 852; a hidden keyboard gives 0 -
        // 48, clamped to 0.
        val newHeight = (imeInsets.bottom - navigationInsets.bottom).coerceAtLeast(0)
        val heightChanged = newHeight != imeHeight
        imeHeight = newHeight
        val extraPadding = navigationInsets.bottom
        binding.actionArea.updatePadding(bottom = actionAreaPadding + extraPadding)
        binding.contentScroll.updatePadding(
            bottom = scrollAdditionalPadding + imeInsets.bottom.coerceAtLeast(navigationInsets.bottom)
        )
        // Scrolls only when the keyboard is showing, its height just changed and the remark field
        // has focus, so repeated inset passes do not re-scroll.
        if (newHeight > 0 && heightChanged && binding.remarkEdit.hasFocus()) {
            binding.contentScroll.post { ensureFocusVisible() }
        }
        return insets
    }

    private fun ensureFocusVisibleDelayed() {
        ensureFocusVisible()
    }

    private fun ensureFocusVisible() {
        if (!binding.remarkEdit.hasFocus()) {
            return
        }
        val targetRect = Rect()
        binding.remarkContainer.getDrawingRect(targetRect)
        // Converts the remark container's bounds into the scroll view's content coordinates,
        // comparable with scrollY.
        binding.contentScroll.offsetDescendantRectToMyCoords(binding.remarkContainer, targetRect)
        val visibleTop: Int = binding.contentScroll.scrollY
        // Excludes bottom padding, which sits under the keyboard, from the visible area.
        val visibleBottom: Int =
            visibleTop + binding.contentScroll.height - binding.contentScroll.paddingBottom
        val offset: Int = 12.intDpToPx()
        val desiredBottom: Int = targetRect.bottom + offset
        if (desiredBottom > visibleBottom) {
            val child = binding.contentScroll.getChildAt(0)
            val maxScroll =
                (child?.height ?: 0) - binding.contentScroll.height + binding.contentScroll.paddingBottom
            val newScrollY: Int =
                (binding.contentScroll.scrollY + desiredBottom - visibleBottom).coerceIn(0, maxScroll.coerceAtLeast(0))
            binding.contentScroll.scrollTo(0, newScrollY)
        }
    }

    private fun isTouchOutsideFocusedEditText(event: MotionEvent): Boolean {
        // Without a focused EditText this returns false, so the touch never hides the keyboard.
        val focus = currentFocus as? EditText ?: return false
        val rect = Rect()
        // Global screen coordinates match the rawX and rawY of the event.
        focus.getGlobalVisibleRect(rect)
        return !rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
