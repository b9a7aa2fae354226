/*
 * A full-screen dialog that shows one pager tab for sharing a room and keeps its sharing state in
 * a ShareUserViewModel scoped to the activity. Button clicks call into the view model. Observers
 * of its sharing flag, pending count and share result then switch the buttons, update the done
 * label and close the dialog. loadData resets the view model before it sets up the pager and its
 * title strip, because the activity-scoped state outlives any single showing of the dialog.
 */
package com.normevex.vocoo.ui.chatroom.share

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.DialogRoomShareBinding
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.widget.PagerTitleViewWidget
import common.utils.ToastUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RoomShareDialog : BaseDialogFragment() {

    private lateinit var binding: DialogRoomShareBinding
    /**
     * Scoped to the host activity, so this state stays alive after the dialog is dismissed and is
     * shared with anything else reading it from that activity.
     */
    private val viewModel: ShareUserViewModel by activityViewModels {
        ViewModelFactory.getInstance(activity?.application)
    }


    override fun onStart() {
        super.onStart()

        // The window fills the screen. The listener clears any inset padding on the decor and
        // passes the insets on, so status bar spacing comes only from applyStatusBarPadding in
        // loadData.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Keep the decor view free of system inset padding
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, 0)
                insets
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, AppResources.StyleRes.fullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Every other method reads binding, so none of them may run before this assignment.
        binding = DialogRoomShareBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun bindListeners() {

        binding.multipleChoices.setDebouncedClickListener {
            viewModel.setSharing(true)
        }

        binding.done.setDebouncedClickListener {
            // Done does not close the dialog itself; closing happens in the share-result observer
            // once a result succeeds.
            viewModel.dismiss()
        }

        binding.backAndClose.setDebouncedClickListener {
            // Back/close works in two stages: in multi-select mode it only leaves that mode,
            // otherwise it closes the dialog. A null flag counts as not sharing.
            if (viewModel.getSharingFlag().value == true) {
                viewModel.setSharing(false)
            } else {
                this.dismiss()
            }
        }
    }

    override fun onViewReady() {
        viewModel.getShareResult().observe(
            this
        ) {
            // The success callback ignores its value: it shows a toast and closes the dialog.
            handleNetStatus(it) { success ->
                ToastUtils.showToastResId(AppResources.StringIds.shareSucceeded)
                this.dismiss()
            }
        }

        // The multiple-choice and done buttons are never visible together. The icon is back while
        // selecting and close otherwise.
        viewModel.getSharingFlag().observe(this) { isSharing ->
            binding.multipleChoices.visibility = if (isSharing.not()) View.VISIBLE else View.GONE
            binding.done.visibility = if (isSharing) View.VISIBLE else View.GONE
            if (isSharing) {
                binding.backAndClose.setImageResource(AppResources.DrawableRes.icBack)
            }else{
                binding.backAndClose.setImageResource(AppResources.DrawableRes.icClose)
            }

        }

        // With count 0 the done button is disabled. With count 3 the label is formatted with 3 and
        // the button is enabled.
        viewModel.getPendingCount().observe(this) { count ->
            binding.done.text = String.format(getFormattedString(AppResources.StringIds.doneCount), count)
            binding.done.isEnabled = count >0

        }
    }

    override fun loadData() {
        // Clears state left over from an earlier showing, since the view model belongs to the
        // activity.
        viewModel.reset()
        binding.top.applyStatusBarPadding()
        binding.viewPager.run {
            // The pager holds a single RoomShareFragment page.
            adapter = ViewPageAdapter(this@RoomShareDialog, listOf(RoomShareFragment.newInstance(1)))
        }
        val titleList = listOf(
            getString(AppResources.StringIds.shareTabTitle)
        )
        val commonNavigator = CommonNavigator(this@RoomShareDialog.requireContext())
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from titleList, which has one entry, matching the single pager
            // page.
            override fun getCount(): Int = titleList.size

            // Returning null means no indicator line is drawn under the tabs.
            override fun getIndicator(context: Context): IPagerIndicator? = null

            override fun getTitleView(context: Context?, i: Int): PagerTitleViewWidget? {
                context ?: return null

                // A tab title is regular at 14sp and bold at 16sp when selected, with 32 end
                // padding and no start padding.
                return PagerTitleViewWidget(context, startPadding = 0.0, endPadding = 32.0).apply  {
                    normalStyle = FontWeightTextView.getRegularTypeface(context)
                    selectStyle = FontWeightTextView.getBoldTypeface(context)
                    textSize = 14.0f
                    text = "" + titleList[i]
                    normalColor = getColor(AppResources.ColorRes.tabNormal)
                    selectedColor = getColor(AppResources.ColorRes.tabSelected)

                    setOnClickListener {
                        // Tapping a title moves the pager to that page.
                        binding.viewPager.currentItem = i
                    }

                    selectedSize = 16.0f
                    normalSize = 14.0f
                }
            }

        }
        binding.magicIndicator.navigator = commonNavigator
        // Links the title strip to the pager so that swipes and tab selection stay in step.
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)


    }

    override fun initToolbar() {}

}
