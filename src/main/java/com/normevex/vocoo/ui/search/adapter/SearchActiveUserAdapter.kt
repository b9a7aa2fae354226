/*
 * Binds user records to list items that show only an avatar. The base adapter builds each holder's
 * binding through createBinding and fills it through onBindItem for each position. Each avatar
 * loads through the placeholder helper, which is also given the user's gender.
 */
package com.normevex.vocoo.ui.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ItemSearchActiveUserBinding
import com.normevex.vocoo.ktx.loadImageOrPlaceholder
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseAdapter

class SearchActiveUserAdapter(context: Context?) :
    BaseAdapter<ResponseUserInfo, ItemSearchActiveUserBinding>(context) {

    override fun getLayoutRes(): Int = R.layout.item_search_active_user

    override fun onBindItem(
        holder: BaseViewHolder<ItemSearchActiveUserBinding>,
        item: ResponseUserInfo,
        position: Int
    ) {
        // The gender is passed along with the avatar URL to the placeholder loader.
        item.user_base_info.avatar.loadImageOrPlaceholder(
            holder.binding.avatar,
            item.user_base_info.gender
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemSearchActiveUserBinding {
        // attachToParent is false, so the item view is not added here and the parent only supplies
        // layout params.
        return ItemSearchActiveUserBinding.inflate(inflater, parent, false)
    }
}
