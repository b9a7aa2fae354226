/*
 * Shows a vertical drop-down menu as an attached popup, listing entries that each have a title and
 * an optional icon. In E the popup builds its list and seeds the adapter with the data and the
 * preselected position. A click passes the item and its index to the optional callback, then calls
 * o. Rows are styled as one rounded block: the top corners are rounded on the first row and the
 * bottom corners on the last.
 */
package com.normevex.vocoo.ui.dialog.pullDownMenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VItemDownMenuBinding
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setHorizontalBias
import com.normevex.vocoo.ui.common.BaseHorizontalAdapter
import com.lxj.xpopup.core.AttachPopupView

class PullDownMenuPop(
    context: Context,
    val data: List<MenuItemData>,
    val selectedPosition: Int = 0,
    private val onItemSelected: ((MenuItemData, Int) -> Unit)? = null,
) : AttachPopupView(context) {

    data class MenuItemData(
        val title: String,
        val icon: Int?,
    ) {
        /**
         * The printed label is "ItemData", not the class name.
         */
        override fun toString(): String {
            return "ItemData(title=$title, icon=$icon)"
        }
    }

    class PullDownMenuPopAdapter(context: Context) : BaseHorizontalAdapter<MenuItemData, VItemDownMenuBinding>(context) {

        /**
         * Converted from 8 dp to pixels once per adapter and reused for every row it rounds.
         */
        val cornerRadius = intDpToPx(8)

        override fun getLayoutId(): Int {
            return R.layout.v_item_down_menu
        }

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): VItemDownMenuBinding {
            return VItemDownMenuBinding.inflate(inflater, parent, false)
        }

        override fun onBindItem(holder: BaseViewHolder<VItemDownMenuBinding>, item: MenuItemData, position: Int, selected: Boolean) {
            // When there is no icon, resource 0 is passed, and the icon group is hidden on the
            // next line anyway.
            holder.binding.tabIcon.setImageResource(item.icon?:0)
            holder.binding.group.visibility = if(item.icon != null) View.VISIBLE else View.GONE
            // Centres the title when there is no icon and aligns it to the start when there is
            // one.
            holder.binding.tabText.setHorizontalBias(if(item.icon == null) 0.5f else 0f)
            holder.binding.tabText.text = item.title
            holder.binding.main.isSelected = selected
            // With three items, row 0 gets rounded top corners, row 2 rounded bottom corners and
            // row 1 square corners. With a single item only this branch runs, so only its top
            // corners are rounded.
            if (position == 0) {
                holder.binding.main.shapeDrawableBuilder.setTopLeftRadius(cornerRadius).setTopRightRadius(cornerRadius).intoBackground()
            } else if (position == data.size - 1) {
                holder.binding.main.shapeDrawableBuilder.setBottomLeftRadius(cornerRadius).setBottomRightRadius(cornerRadius).intoBackground()
            } else {
                // Middle rows reset the radius explicitly because holders are reused across
                // positions.
                holder.binding.main.shapeDrawableBuilder.setRadius(0f).intoBackground()
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.popup_pull_down_menu

    override fun E() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val adapter = PullDownMenuPopAdapter(context)
        recyclerView.adapter = adapter
        // The default selectedPosition of 0 marks the first entry as selected.
        adapter.setNewData(data, selectedPosition)

        adapter.setOnItemClickListener { item, position ->
            onItemSelected?.invoke(item, position)
            o()
        }
    }
}
