/*
 * Shows a list of photographers in the user view, filtered by a pull-down menu, and reloads it
 * whenever the fragment becomes visible again. The chosen filter is kept only as the menu label
 * text, and loadPhotographers maps that text back to a gender value for the view model. The view
 * model's photographerList LiveData supplies the user view's data and its avatar click handler.
 * The bottom padding of main follows the index reported through IndexListener.
 */
package com.normevex.vocoo.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.FragmentHomeBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.ui.dialog.pullDownMenu.PullDownMenuPop
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.lxj.xpopup.XPopup
import common.http.models.NetStatus

class HomeFragment : BaseFragment(), IndexListener {
    companion object {
        fun newInstance() = HomeFragment()
    }

    private lateinit var binding: FragmentHomeBinding
    /**
     * -1 means the layout's own bottom padding has not been read yet. It is read once, so offsets
     * replace each other instead of adding up: with a padding of 16 and an index of 40 the padding
     * is 56, and a later index of 0 gives 16 again.
     */
    private var defaultPaddingBottom = -1
    private var scrollOffset = 0
    private val viewModel: CommunityViewModel by viewModels(factoryProducer = ::createViewModelFactory)

    // 下拉菜单
    private val pullDownMenu by lazy { createPullDownMenuPop() }
    /**
     * Order matters: entry 0 is the unfiltered choice with no icon and is the one applied on first
     * display.
     */
    private val menuItems = listOf(
        PullDownMenuPop.MenuItemData(getFormattedString(R.string.home_filter_default), null),
        PullDownMenuPop.MenuItemData(getFormattedString(R.string.home_filter_sort_1), R.drawable.ic_home_filter_sort_1),
        PullDownMenuPop.MenuItemData(getFormattedString(R.string.home_filter_sort_2), R.drawable.ic_home_filter_sort_2)
    )

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeBinding.inflate(inflater, container, false).also { binding = it }

    override fun initArgs() {
        if (defaultPaddingBottom < 0) defaultPaddingBottom = binding.main.paddingBottom
        updatePadding()
        val userView = binding.user
        // If the view is already laid out with no layout pending, onLayoutReady runs at once;
        // otherwise a listener that removes itself makes it run once, after the next layout.
        if (userView.isLaidOut && !userView.isLayoutRequested) {
            binding.user.onLayoutReady()
        } else {
            userView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    binding.user.onLayoutReady()
                }
            })
        }

        // 下拉菜单
        binding.menu.setOnClickListener {onMenuButtonClick(it)}

        // 初始显示
        applyMenuItem(menuItems[0], shouldLoad = false)
    }

    override fun initListeners() {
        binding.cover.setDebouncedClickListener { onCoverClicked(it) }
    }

    // ======================base function===========================

    private fun updatePadding() {
        // onIndexChanged can arrive before createBinding has run, so padding is applied only once
        // the binding exists.
        if (!::binding.isInitialized) return
        val currentBinding = binding
        if (defaultPaddingBottom < 0) defaultPaddingBottom = currentBinding.main.paddingBottom
        currentBinding.main.setPadding(
            currentBinding.main.paddingLeft,
            currentBinding.main.paddingTop,
            currentBinding.main.paddingRight,
            defaultPaddingBottom + scrollOffset
        )
    }

    override fun onIndexChanged(index: Int) {
        // Negative indexes are clamped to 0, so the padding never drops below the layout's own
        // value.
        scrollOffset = index.coerceAtLeast(0)
        updatePadding()
    }

    override fun initData() {
        viewModel.photographerList.observe(this) { netStatus ->
            onPhotographerListChanged(netStatus)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadPhotographers(binding.menuText.text?.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        reloadSelectedFilter()
    }

    private fun reloadSelectedFilter() {
        // Loads only while the fragment is added, not hidden and visible, so a hidden fragment
        // resuming sends no request.
        if (!isAdded || isHidden || !isVisible) return
        // 重新加载数据
        loadPhotographers(binding.menuText.text?.toString())
    }

    private fun onCoverClicked(view: View) {
        binding.user.handleCoverClick()
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        val appContext = requireActivity().application
        return ViewModelFactory.getInstance(appContext)
    }

    override fun lazyLoad() {

    }

    // =================下拉菜单===========================

    private fun createPullDownMenuPop(): PullDownMenuPop {
        return PullDownMenuPop(
            requireActivity(),
            menuItems,
            0
        ) { item, _ ->
            applyMenuItem(item)
        }
    }

    private fun onMenuButtonClick(anchor: View) {
        XPopup.Builder(context)
            .f0(true)
            .S(false)
            .Y(true)
            .n0(12.intDpToPx())
            .F(binding.menu)
            .asCustom(pullDownMenu)
            .K()
    }

    private fun applyMenuItem(item: PullDownMenuPop.MenuItemData, shouldLoad: Boolean = true) {
        val currentBinding = binding
        currentBinding.menuText.text = item.title
        item.icon?.let { currentBinding.menuIcon.setImageResource(it) }
        // The old icon is left in place when the item has none, but it is hidden.
        currentBinding.menuIcon.visibility = if (item.icon != null) View.VISIBLE else View.GONE
        if (shouldLoad) {
            loadPhotographers(item.title)
        }
    }

    private fun loadPhotographers(menuTitle: String?) {
        // The label is compared with the resource strings; the default label, an unknown one or
        // null sends no gender. Every request asks for 14 entries.
        when (menuTitle) {
            getFormattedString(R.string.home_filter_sort_1) ->
                viewModel.getPhotographerList(false, gender = 1, size = 14)
            getFormattedString(R.string.home_filter_sort_2) ->
                viewModel.getPhotographerList(false, gender = 2, size = 14)
            else ->
                viewModel.getPhotographerList(false, size = 14)
        }
    }

    private fun onPhotographerListChanged(netStatus: NetStatus<PageResponse<ResponseUserInfo>>?) {
        val list = netStatus?.data?.list
        // A null status, missing data or an empty list all clear the user view.
        if (list.isNullOrEmpty()) {
            binding.user.setData(emptyList())
            return
        }
        binding.user.apply {
            setData(list)
            // The click handler holds this same list, so an index is resolved against the entries
            // being shown.
            setAvatarOnClick { index ->onAvatarClick(list, index)}
        }
    }

    private fun onAvatarClick(list: List<ResponseUserInfo>, index: Int) {
        // An index outside the list is ignored, and nothing starts once the fragment has no
        // context.
        val bottomInfo = list.getOrNull(index) ?: return
        context?.let {UserHomePageActivity.startFromUser(it, bottomInfo.user_base_info)}
    }

}
