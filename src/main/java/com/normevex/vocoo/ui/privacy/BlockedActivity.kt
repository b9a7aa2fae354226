/*
 * Shows the user's block list and lets them search it and unblock people. A one-time request in
 * initObservers fills blackUserListLiveData, and its observer keeps a private copy in data and
 * hands the list to the adapter. Searching builds filtered lists from data, and cancelling puts
 * the full copy back. The edit button's selected state is the mode flag: while it is set, tapping
 * a row opens a confirm dialog, and the view model's removal result is applied to both data and
 * the adapter.
 */
package com.normevex.vocoo.ui.privacy

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityBlockedBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.observeTextChange
import com.normevex.vocoo.ktx.onThrottledClick
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.MessageEmptyView
import com.normevex.vocoo.ui.common.MessageConfig
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.privacy.adapter.BlockedAdapter
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel

/**
 * 黑名单列表
 */
class BlockedActivity : BaseActivity() {

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, BlockedActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private val tag = "Vocoo_BlockedActivity"

    private lateinit var binding:ActivityBlockedBinding

    /**
     * Full, unfiltered copy of the loaded list that search and cancel rebuild from. It stays null
     * until the first result arrives.
     */
    private var data: MutableList<ResponseUserInfo>? = null

    private val adapter: BlockedAdapter by lazy { BlockedAdapter() }

    /**
     * Created on first use and set as the adapter's state view, which is shown when the submitted
     * list is empty. It is shifted down by 7 dp converted to pixels.
     */
    private val emptyView by lazy {
        MessageEmptyView(this).apply {
            val cm = MessageConfig.Common(
                customOffsetY = 7.intDpToPx()
            )
            bind(cm)
        }
    }

    private val viewModel by viewModels<NewUserViewModel> {
        ViewModelFactory.getInstance(application)
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityBlockedBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * On a finger-down outside the focused EditText's on-screen bounds, hides the keyboard. The
     * touch's raw screen coordinates are compared with the field's global visible rect. The event
     * is always passed on, so the tap still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initObservers() {
        viewModel.getBlackUserList(true)
    }

    override fun initListeners() {
        setToolbarTitle(AppResources.StringIds.blocked_list_title.getFormattedString())

        applyStatusBarPadding(binding.titleContainer)
        binding.recyclerContainer.applyBottomInsetPadding()

        // 绑定 RecyclerView
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initAdapters() {
        // 获取屏蔽用户列表
        viewModel.blackUserListLiveData.observe(this) {
            // Stores a mutable copy so later removals and searches never alter the list emitted by
            // the view model. A null or empty result disables the search field and hides the edit
            // button.
            handleNetStatus(it) { _data ->
                data = _data?.toMutableList()
                adapter.stateView = emptyView
                adapter.isStateViewEnable = true
                adapter.submitList(_data)
                binding.input.isEnabled = !_data.isNullOrEmpty()
                binding.edit.visibility = if (!_data.isNullOrEmpty()) VISIBLE else GONE
            }
        }

        // 移除黑名单
        viewModel.removeBlackUserLiveData.observe(this){
            // first is the adapter position sent with the remove request, and second is the new
            // relation type that goes to the user cache.
            handleNetStatus(it) { pair ->
                val position = pair.first
                val relationType = pair.second
                // The item is read before removeAt so it can still be found. It is dropped from
                // data by equality, because the position may refer to a filtered list, not to
                // data.
                val item = adapter.getItem(position)
                if(item != null) {
                    UserInfoCacheManager.getInstance().updateRelationType(item.user_base_info.uid, relationType)
                    data?.remove(item)  // 从源list中删除
                }
                adapter.removeAt(position) // 从adapter中删除
                showToast(AppResources.StringIds.unblock_success.getFormattedString())
            }
        }
    }

    override fun initExtras() {
        // 搜索文本变化
        binding.input.observeTextChange(lifecycleScope, onValue = {
            binding.clearButton.visibility = if (it.trim().isNotEmpty()) VISIBLE else GONE
        }, onFilter = {
            if (binding.input.isFocused) {
                filterUsers(it)
            }
        })

        // The keyboard's search action hides the keyboard, filters on the trimmed text and returns
        // true to consume the action; other actions are not handled.
        binding.input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(binding.input)
                filterUsers(binding.input.text.toString().trim())
                true
            } else {
                false
            }
        }

        // 搜索框获取焦点
        binding.input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the field starts search mode right away. With empty text, filterUsers
                // empties the list until the user types.
                filterUsers(binding.input.text.toString().trim())
                binding.cancel.visibility = VISIBLE
            }
        }

        // 取消
        binding.cancel.onThrottledClick {
            // Focus is cleared before the text is reset so the focused-only filter callback skips
            // the empty text.
            binding.input.clearFocus()
            binding.input.setText("")
            KeyboardUtils.hideSoftInput(binding.input)
            binding.cancel.visibility = GONE
            // Restores the full list from a fresh copy of data and shows the edit button again if
            // there are entries.
            adapter.submitList(data?.toMutableList())
            binding.edit.visibility = if (!data.isNullOrEmpty()) VISIBLE else GONE
        }

        // 清除
        binding.clearButton.onThrottledClick {
            binding.input.setText("")
            // An empty query clears the visible list and turns the state view off.
            filterUsers("")
        }



        // 编辑
        binding.edit.onThrottledClick {
            // The selected state is the edit-mode flag read by toggleEditMode and the item click
            // handler.
            binding.edit.isSelected = !binding.edit.isSelected
            toggleEditMode()
        }

        // item点击
        adapter.setOnDebouncedItemClick { adapter, view, position ->
            adapter.getItem(position)?.let {
                if (binding.edit.isSelected) {
                    val dialog = CommDialogFragment.newWithButtons(
                        "",
                        AppResources.StringIds.unblock_confirm.getFormattedString(),
                        AppResources.StringIds.confirm.getFormattedString(),
                        AppResources.StringIds.cancel.getFormattedString(),
                        object : CommDialogFragment.ConfirmCancelListener {
                            override fun onConfirm() {
                                // Passes the clicked position along so the removal observer can
                                // remove that row once the result comes back.
                                viewModel.removeBlackUser(it.user_base_info.uid,true,position)
                            }
                            override fun onCancel() {

                            }
                        }
                    )
                    dialog.show(supportFragmentManager, "removeBlackUser")
                } else {
                    UserHomePageActivity.start(this, it.user_base_info)
                }
            }
        }

    }

    // 搜索用户,为空则清空列表
    private fun filterUsers(query: String) {
        // Keeps items whose nickname contains the query, ignoring case, or whose uid, as text,
        // equals it exactly. For example, "12" matches the nickname "Ada12" but matches uid 1234
        // only if the query is "1234". If data is null, null is submitted and the empty view
        // shows.
        if(query.isNotEmpty()) {
            adapter.isStateViewEnable = true
            var filteredList: MutableList<ResponseUserInfo>? = null
            data?.let {
                filteredList = mutableListOf()
                it.forEach { item ->
                    if (item.user_base_info.nickname.contains(query, ignoreCase = true) ||
                        item.user_base_info.uid.toString() == query
                    ) {
                        (filteredList as MutableList<ResponseUserInfo>).add(item)
                    }
                }
            }
            binding.edit.visibility = if (!filteredList.isNullOrEmpty()) VISIBLE else GONE
            adapter.submitList(filteredList)
        } else {
            // Empty query: nothing is listed and the state view is off, so no empty message is
            // shown.
            binding.edit.visibility = GONE
            adapter.isStateViewEnable = false
            adapter.submitList(null)
        }
    }

    // 设置编辑按钮文字
    private fun toggleEditMode() {
        if (binding.edit.isSelected) {
            binding.edit.text =
                AppResources.StringIds.edit_done.getFormattedString()
        } else {
            binding.edit.text =
                AppResources.StringIds.edit.getFormattedString()
        }
        // Pushes the mode into the adapter, then rebinds every row with the "edit" payload so rows
        // can update without a full rebind.
        adapter.deleteMode = binding.edit.isSelected
        adapter.notifyItemRangeChanged(0, adapter.itemCount,"edit")
    }
}
