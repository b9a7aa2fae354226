/*
 * Shows a room announcement in a scrollable text view with one OK button that closes the dialog.
 * The text lives only in the fragment arguments, which the framework keeps across recreation, so
 * no saved-state handling is needed.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRoomAnnouncementBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseDialogFragment

class RoomAnnouncementDialogFragment : BaseDialogFragment() {
	private var binding: DialogRoomAnnouncementBinding? = null

	companion object Factory {
		const val TAG = "RoomAnnouncementDialogFragment"
		private const val KEY_ANNOUNCEMENT = "arg_announcement"

		fun newInstance(announcement: String?): RoomAnnouncementDialogFragment =
			RoomAnnouncementDialogFragment().apply {
				// A null announcement is stored as "", which loadData replaces with the default
				// text.
				arguments = bundleOf(KEY_ANNOUNCEMENT to (announcement ?: ""))
			}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = DialogRoomAnnouncementBinding.inflate(inflater, container, false)
		return requireBinding().root
	}

	override fun bindListeners() {
		requireBinding().btnOk.setOnClickListener(::onCloseClicked)
	}

	override fun loadData() {
		val content = requireArguments().getString(KEY_ANNOUNCEMENT).orEmpty()
		// Blank content such as "" or spaces falls back to room_announcement_default. The movement
		// method lets long text scroll inside the view.
		requireBinding().tvContent.text = content.ifBlank { getFormattedString(AppResources.StringIds.room_announcement_default) }
		requireBinding().tvContent.movementMethod = ScrollingMovementMethod.getInstance()
	}

	override fun initToolbar() {}

	override fun onStart() {
		super.onStart()
		window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// This is released so the views are not held after destruction. requireBinding throws
		// until the next onCreateView.
		binding = null
	}

	private fun requireBinding(): DialogRoomAnnouncementBinding {
		return binding!!
	}

	private fun onCloseClicked(view: View) {
		dismissAllowingStateLoss()
	}
}
