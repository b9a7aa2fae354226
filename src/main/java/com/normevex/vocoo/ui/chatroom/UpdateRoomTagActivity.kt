/*
 * Lets the user pick a tag for the current room and save it. The room id and starting tag come
 * from CurrentRoomCache, and tags are drawn first from the preference cache, then redrawn when the
 * home view model delivers a fresh list. Each tag view is kept paired with its tag in tagItems, so
 * a tap only recolours existing views instead of rebuilding them. The confirm text closes the
 * screen when no room is known or nothing changed; otherwise it sends an update through the chat
 * room view model and closes from the status handler's callback.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityUpdateRoomTagBinding
import com.normevex.vocoo.databinding.ItemUpdateRoomTagBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.appColor
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.loadImageWithPlaceholder
import com.normevex.vocoo.ktx.resString
import com.normevex.vocoo.ktx.setOnClickListeners
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.ActiveRoomTag
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import com.normevex.vocoo.viewmodel.home.HomeViewModel
import common.http.models.NetStatus

class UpdateRoomTagActivity : BaseActivity() {

    private lateinit var binding: ActivityUpdateRoomTagBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    private lateinit var homeViewModel: HomeViewModel

    /**
     * Stays 0 when the cache has no room property, and confirm treats any value of 0 or below as
     * no room and just closes.
     */
    private var roomId: Long = 0L
    /**
     * The tag the room had when the screen opened; confirm compares selectedTagId against it to
     * skip a request when nothing changed.
     */
    private var originalTagId: Int = 0
    private var selectedTagId: Int = 0

    /**
     * Holds each rendered tag with its view binding in display order, so refreshTagSelection can
     * recolour views without inflating them again; renderTags rebuilds it on every call.
     */
    private val tagItems = mutableListOf<Pair<ActiveRoomTag, ItemUpdateRoomTagBinding>>()

    companion object {
        private const val TAG_HEIGHT_DP = 32
        private const val TAG_MARGIN_START_DP = 4
        private const val TAG_MARGIN_BOTTOM_DP = 12

        fun start(context: Context) {
            context.startActivity(
                Intent(context, UpdateRoomTagActivity::class.java)
            )
        }
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityUpdateRoomTagBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * homeViewModel must already be assigned by initPreferences before this runs, or the lateinit
     * access throws.
     */
    override fun initObservers() {
        // Read initial tag from CurrentRoomCache
        val roomJoin = CurrentRoomCache.getInstance().roomJoin
        val info = roomJoin?.room_property
        if (info != null) {
            roomId = info.rid
            originalTagId = info.tag_id
            selectedTagId = originalTagId
        }

        // Pre-render cached tags immediately if available
        val cachedTags = AppPreferences.getInstance().activeRoomTags
        // With no cached list the flexbox starts empty; the refreshed list delivered to
        // onActiveTagsStatus replaces it.
        renderTags(cachedTags ?: emptyList())

        // Refresh tags
        homeViewModel.refreshActiveRoomTags(false)
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.llTitle)

        binding.lyTitleBar.tvTitle.text = AppResources.StringIds.updateRoomTagTitle.resString()
        binding.lyTitleBar.rightText.textSize = 14f
        binding.lyTitleBar.rightText.text = AppResources.StringIds.confirm.resString()
    }

    override fun initPreferences() {
        // This instance lives in the application's store, so it is shared beyond this activity,
        // while homeViewModel is scoped to this activity; the cast requires the application to
        // implement ViewModelStoreOwner.
        chatRoomViewModel = ViewModelProvider(
            application as ViewModelStoreOwner,
            ViewModelFactory.getInstance(application)
        ).get(ChatRoomViewModel::class.java)

        homeViewModel = ViewModelProvider(
            this, ViewModelFactory.getInstance(application)
        ).get(HomeViewModel::class.java)
    }

    override fun initAdapters() {
        homeViewModel.activeRoomTagsLiveData.observe(this) { status ->
            onActiveTagsStatus(status)
        }

        chatRoomViewModel.getUpdateRoomPropertyLiveData().observe(this) { status ->
            onUpdateRoomStatus(status)
        }
    }

    override fun initExtras() {
        binding.lyTitleBar.ivBack.setOnClickListener {
            finish()
        }

        binding.lyTitleBar.rightText.setOnClickListeners {
            // Save the selected tag if it changed
            if (roomId <= 0L) {
                finish()
                return@setOnClickListeners
            }

            // For example, if the room had tag 5 and the user taps 7 then 5 again, selectedTagId
            // is back to 5 and no request is sent.
            if (selectedTagId == originalTagId) {
                finish()
                return@setOnClickListeners
            }

            val request = UpdateRoomPropertyRequest().apply {
                rid = roomId
                tag_id = selectedTagId
            }
            // The screen stays open until onUpdateRoomStatus's callback calls finish.
            chatRoomViewModel.updateRoomInfo(null, request)
        }
    }

    private fun onActiveTagsStatus(status: NetStatus<List<ActiveRoomTag>>?) {
        handleNetStatus(status) { tags ->
            renderTags(tags)
        }
    }

    private fun onUpdateRoomStatus(status: NetStatus<*>) {
        handleNetStatus(status) { _ ->
            finish()
        }
    }

    // ── Tag rendering ────────────────────────────────────────

    private fun renderTags(tags: List<ActiveRoomTag>) {
        // Clearing both the views and tagItems keeps them in step, so drawing the refreshed list
        // after the cached one replaces it instead of appending.
        binding.tagFlexbox.removeAllViews()
        tagItems.clear()

        for (tag in tags) {
            val tagBinding = ItemUpdateRoomTagBinding.inflate(
                LayoutInflater.from(this), binding.tagFlexbox, false
            )
            bindTag(tagBinding, tag)
            tagBinding.root.setOnClickListeners {
                // Tags whose id is null or not positive are still shown but cannot be selected.
                val tagId = tag.id ?: return@setOnClickListeners
                if (tagId <= 0) return@setOnClickListeners
                selectedTagId = tagId
                refreshTagSelection()
            }

            val lp = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                TAG_HEIGHT_DP.intDpToPx()
            ).apply {
                applyTagMargins(this)
            }
            binding.tagFlexbox.addView(tagBinding.root, lp)
            tagItems.add(tag to tagBinding)
        }
    }

    private fun applyTagMargins(lp: FlexboxLayout.LayoutParams) {
        val sideMargin = TAG_MARGIN_START_DP.intDpToPx()
        val bottomMargin = TAG_MARGIN_BOTTOM_DP.intDpToPx()
        // setMargins takes left, top, right, bottom, so the 4dp side gap goes on the right in
        // left-to-right layouts and on the left in right-to-left ones, always after each tag in
        // reading order.
        if (binding.tagFlexbox.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            lp.setMargins(sideMargin, 0, 0, bottomMargin)
        } else {
            lp.setMargins(0, 0, sideMargin, bottomMargin)
        }
    }

    private fun bindTag(tagBinding: ItemUpdateRoomTagBinding, tag: ActiveRoomTag) {
        tagBinding.tagIcon.loadImageWithPlaceholder(tag.icon, null)
        tagBinding.tagName.text = tag.name.orEmpty()
        // Because the selected state is read from selectedTagId, a re-render after the refresh
        // keeps the user's current choice; a tag with a null id never counts as selected.
        setTagSelected(tagBinding, tag.id == selectedTagId)
    }

    private fun setTagSelected(tagBinding: ItemUpdateRoomTagBinding, selected: Boolean) {
        if (selected) {
            tagBinding.main.shapeDrawableBuilder.setSolidGradientColors(appColor(AppResources.ColorRes.tagSelectedStart), appColor(AppResources.ColorRes.tagSelectedEnd))
                .intoBackground()
        } else {
            tagBinding.main.shapeDrawableBuilder.setSolidColor(appColor(AppResources.ColorRes.tagUnselected))
                .intoBackground()
        }
    }

    private fun refreshTagSelection() {
        // Recolouring every tag resets the previously highlighted one as well as marking the one
        // just tapped.
        tagItems.forEach { (tag, tagBinding) ->
            setTagSelected(tagBinding, tag.id == selectedTagId)
        }
    }
}
