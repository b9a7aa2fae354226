/*
 * Shows a user's profile section: country, signature, medals, an owned-room card and a family
 * card, with empty states that differ between the viewer's own profile and another user's. A host
 * creates it with newInstance and may push user data and a top inset at any time through
 * setUserInfo and setTopInset. Both values are stored first and applied right away only once the
 * binding exists; otherwise initArgs applies them after inflation. Room and family clicks go to
 * the hosting Context when it implements HomeProfileListener, which is held between onAttach and
 * onDetach, while medal clicks open the medal center directly.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VFragmentUserHomeProfileBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadPlaceholderImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserOwnedRoom
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.medal.MedalCenterActivity
import common.utils.ClipboardUtils
import common.utils.ToastUtils

class UserHomeProfileFragment : BaseFragment() {
    private lateinit var binding: VFragmentUserHomeProfileBinding
    private var userInfo: ResponseUserInfo? = null
    /**
     * Pixel value added to the content's bottom padding in applyContentPadding; stays 0 until the
     * host calls setTopInset.
     */
    private var topInset = 0
    private var listener: HomeProfileListener? = null

    /**
     * Missing arguments or a missing key give false, so a fragment not built through newInstance
     * behaves as another user's profile.
     */
    private val isMyProfile: Boolean
        get() = arguments?.getBoolean(ARG_IS_MY) == true

    fun setTopInset(topInset: Int) {
        this.topInset = topInset
        // Before inflation the value is only stored, and initArgs applies it later.
        if (::binding.isInitialized) applyContentPadding()
    }

    fun setUserInfo(userInfo: ResponseUserInfo?) {
        this.userInfo = userInfo
        if (::binding.isInitialized) bindUserInfo()
    }

    /**
     * Reads the binding, so it must run after createBinding. updateCardVisibility first sets the
     * no-data empty states, and bindUserInfo then overrides them only if user info has already
     * arrived.
     */
    override fun initArgs() {
        ViewCompat.setNestedScrollingEnabled(binding.scrollView, true)
        binding.roomCreateEmpty.setDebouncedClickListener { handleCreateRoomClick(it) }
        binding.createFamily.setDebouncedClickListener { handleCreateFamilyClick(it) }
        binding.roomInfoCard.setDebouncedClickListener { handleRoomInfoClick(it) }
        binding.familyInfoCard.setDebouncedClickListener { handleFamilyInfoClick(it) }
        binding.familyIdGroup.setDebouncedClickListener { handleFamilyIdClick(it) }
        binding.familyMemberGroup.setDebouncedClickListener { handleFamilyMembersClick(it) }
        binding.ownedMedals.setDebouncedClickListener { openMedalCenter(it) }
        binding.ownedMedalsMore.setDebouncedClickListener { openMedalCenterFromMore(it) }
        
        updateCardVisibility()
        applyContentPadding()
        bindUserInfo()
    }

    private fun handleCreateRoomClick(v: View) {
        listener?.onCreateRoomClick()
    }

    private fun handleCreateFamilyClick(v: View) {
        listener?.onCreateFamilyClick()
    }

    private fun handleRoomInfoClick(v: View) {
        // Uses the first owned room with a positive rid, the same one bindRoomInfo shows; with no
        // such room the click is ignored.
        val room = userInfo?.ownedRooms?.firstOrNull { it.rid > 0 } ?: return
        listener?.onRoomInfoClick(room)
    }

    private fun handleFamilyInfoClick(v: View) {
        val family = userInfo?.family
        if (family != null && family.familyId > 0) {
            listener?.onFamilyInfoClick(family)
        }
    }

    /**
     * Copies the numeric family ID and shows a toast, but only when the ID is positive.
     */
    private fun handleFamilyIdClick(v: View) {
        val family = userInfo?.family ?: return
        if (family.familyId > 0) {
            ClipboardUtils.copyText(requireContext(), family.familyId.toString())
            ToastUtils.showToastResId(AppResources.StringIds.copy_success)
        }
    }

    private fun handleFamilyMembersClick(v: View) {
        val family = userInfo?.family
        if (family != null && family.familyId > 0) {
            listener?.onFamilyMembersClick(family)
        }
    }


    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // A Context that does not implement the interface leaves this null, so the card and create
        // clicks silently do nothing.
        listener = context as? HomeProfileListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VFragmentUserHomeProfileBinding.inflate(inflater, container, false)
        return binding
    }

    private fun applyContentPadding() {
        // Example: at density 2, 24 dp is 48 px, and with a topInset of 48 the bottom padding
        // becomes 96 px.
        binding.content.updatePadding(bottom = 24.dpToPxApp() + topInset)
    }

    /**
     * State with no data: both cards hidden; the own profile shows the create actions, another
     * user's shows the read-only empty views.
     */
    private fun updateCardVisibility() {
        binding.roomInfoCard.visibility = View.GONE
        binding.familyInfoCard.visibility = View.GONE
        
        // Room Empty State
        binding.roomCreateEmpty.visibility = if (isMyProfile) View.VISIBLE else View.GONE
        binding.roomReadOnlyEmpty.visibility = if (isMyProfile) View.GONE else View.VISIBLE

        // Family Empty State
        binding.createFamily.visibility = if (isMyProfile) View.VISIBLE else View.GONE
        binding.familyReadOnlyEmpty.visibility = if (isMyProfile) View.GONE else View.VISIBLE
    }

    private fun bindUserInfo() {
        // With no info yet, the views keep whatever they last showed.
        val info = userInfo ?: return
        val user = info.user_base_info
        binding.userId.bindUser(info, textColor = AppResources.ColorRes.user_id_color.getColor())

        // A null country becomes an empty string; an empty or blank country hides the badge.
        val country = (user.country_name ?: "").orEmpty()
        binding.countryBadge.visibility = if (country.isNotBlank()) View.VISIBLE else View.GONE
        binding.countryName.text = country
        // A null or blank signature falls back to the default signature text.
        binding.signature.text = user.signature?.takeIf { it.isNotBlank() }
            ?: AppResources.StringIds.default_signature.getFormattedString()
        binding.ownedMedals.userInfo = info
        bindRoomInfo(info)
        bindFamilyInfo(info)
    }

    private fun bindRoomInfo(info: ResponseUserInfo) {
        // A null room list counts as empty. For any room and profile combination, exactly one of
        // the card, create view and read-only view stays visible.
        val room = info.ownedRooms.orEmpty().firstOrNull { it.rid > 0 }
        binding.roomInfoCard.visibility = if (room != null) View.VISIBLE else View.GONE
        binding.roomCreateEmpty.visibility = if (room == null && isMyProfile) View.VISIBLE else View.GONE
        binding.roomReadOnlyEmpty.visibility = if (room == null && !isMyProfile) View.VISIBLE else View.GONE
        if (room == null) return
        binding.roomCover.loadPlaceholderImage(
            room.cover,
            AppResources.DrawableRes.default_cover
        )
        binding.roomName.text = room.name
        binding.roomOnlineCount.text = room.onlineUserNum.toString()
    }

    private fun bindFamilyInfo(info: ResponseUserInfo) {
        // A family whose ID is 0 or negative is treated as no family.
        val family = info.family?.takeIf { it.familyId > 0 }
        binding.familyInfoCard.visibility = if (family != null) View.VISIBLE else View.GONE
        binding.createFamily.visibility = if (family == null && isMyProfile) View.VISIBLE else View.GONE
        binding.familyReadOnlyEmpty.visibility = if (family == null && !isMyProfile) View.VISIBLE else View.GONE

        if (family == null) return

        binding.familyCover.loadPlaceholderImage(
            family.cover,
            AppResources.DrawableRes.default_cover
        )
        binding.familyName.text = family.name
        // Takes the member count and the member limit, in that order, as format arguments.
        binding.familyLabel.bind(family.level, family.tagText)
        
        // Format Family ID with "ID: "
        binding.familyIdText.text = "ID: ${family.familyId}"
        
        // Member count and member limit
        binding.familyMemberCount.text = getString(AppResources.StringIds.family_member_count, family.memberCount, family.memberCountLimit)
    }

    private fun openMedalCenter(v: View) {
        // A missing uid becomes 0. Both the own profile and a uid of 0 or less open the viewer's
        // own medal center; only a positive uid of another user opens the guest view.
        val targetUid = userInfo?.user_base_info?.uid ?: 0L
        if (isMyProfile || targetUid <= 0L) {
            MedalCenterActivity.start(requireContext())
        } else {
            MedalCenterActivity.startGuest(requireContext(), targetUid)
        }
    }

    private fun openMedalCenterFromMore(v: View) {
        // Uses the same choice between start and startGuest as openMedalCenter.
        val targetUid = userInfo?.user_base_info?.uid ?: 0L
        if (isMyProfile || targetUid <= 0L) {
            MedalCenterActivity.start(requireContext())
        } else {
            MedalCenterActivity.startGuest(requireContext(), targetUid)
        }
    }

    companion object {
        private const val ARG_IS_MY = "arg_is_my"
        /**
         * Keeps the flag in the arguments Bundle, which the framework restores when it recreates
         * the fragment, so isMyProfile survives recreation.
         */
        fun newInstance(isMyProfile: Boolean): UserHomeProfileFragment {
            val fragment = UserHomeProfileFragment()
            val args = Bundle()
            args.putBoolean(ARG_IS_MY, isMyProfile)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Implemented by the hosting Context and picked up in onAttach. Each family callback is sent
     * only for a family with a positive ID, and the room callback only for a room with a positive
     * rid.
     */
    interface HomeProfileListener {
        fun onCreateFamilyClick()
        fun onFamilyMembersClick(family: com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo)
        fun onFamilyInfoClick(family: com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo)
        fun onRoomInfoClick(room: UserOwnedRoom)
        fun onCreateRoomClick()
    }
}
