/*
 * Previews an ID skin bag item by rendering the signed-in user's ID view with the item's image as
 * its skin decoration.
 */
package com.normevex.vocoo.ui.bag.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogIdSkinBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.models.remote.response.Decoration
import com.normevex.vocoo.models.remote.response.bag.ResponseBagItem

class IdSkinPreviewDialog : BasePreviewDialog() {

    private lateinit var binding: DialogIdSkinBinding

    override fun createPreviewView(viewGroup: ViewGroup): View {
        binding = DialogIdSkinBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return binding.root
    }

    override fun bindItem(bagItem: ResponseBagItem) {
        val cachedUser = UserSessionManager.getInstance().getUserInfoResponse()
        // Only the second Decoration field is set, to the item image; the others stay null.
        val decoration = Decoration(null, bagItem.image, null, null, null)
        // Current user shown with the previewed skin as decoration
        val fakeUser = cachedUser.copy(
            "",
            "",
            "",
            false,
            cachedUser.user_base_info,
            relation_type = 0,
            premium = cachedUser.premium,
            id_skin = decoration
        )
        binding.idView.setIdTextSize(24)
        binding.idView.bindUser(
            user = fakeUser,
            paddingBasic = 14
        )
    }
}
