package com.normevex.vocoo.ui.user.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter4.BaseViewBindingQuickAdapter
import com.normevex.vocoo.databinding.VItemRelationshipBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseUserInfo

/**
 * Rows of one RelationshipFragment page (friends, following, fans or visitors, by relationType).
 * The fragment wires the row clicks through addOnDebouncedChildClick.
 */
class RelationshipAdapter(val relationType: Int) :
    BaseViewBindingQuickAdapter<ResponseUserInfo, VItemRelationshipBinding>() {

    override fun onCreateViewBinding(parent: ViewGroup): VItemRelationshipBinding {
        return VItemRelationshipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VItemRelationshipBinding>,
        position: Int,
        item: ResponseUserInfo?
    ) {
        val info = item ?: return
        val binding = holder.binding
        binding.avatar.bindAvatar(info)
        binding.name.setNickname(info)
        binding.genderBg.bind(info.user_base_info.gender, info.user_base_info.birthday)
        binding.userDecorations.setUserInfo(info)
        // The join entry shows only while the user is in a room; its icon tells the own room apart.
        binding.joinLayout.visibility = if (info.inRoom()) View.VISIBLE else View.GONE
        binding.joinMyRoom.visibility = if (info.myRoom()) View.VISIBLE else View.GONE
        binding.joinFindMe.visibility = if (info.myRoom()) View.GONE else View.VISIBLE
    }
}
