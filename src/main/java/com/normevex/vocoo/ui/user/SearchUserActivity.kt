/*
 * Screen where the user types a keyword and gets a paged list of matching users from
 * CommunityViewModel.getPhotographerList, opening a user's home page on tap. Search starts from
 * the search button, the keyboard search action, or pull-to-refresh; each resets cursor and
 * records the keyword in searchedKeyword. Load-more reuses that stored keyword, not the live text.
 * Results come back through the photographerList observer: one callback replaces the adapter list
 * and turns on the empty view, the other appends. Keyboard showing and hiding follow focus, taps
 * and the clear button.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivitySearchUserBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.intDpToPx
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ktx.dpToPxFloat
import com.normevex.vocoo.ui.common.DividerItemDecoration
import com.normevex.vocoo.ui.common.EmptyView
import com.normevex.vocoo.ui.user.adapter.SearchUserAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import common.utils.SoftKeyboardUtils
import kotlinx.coroutines.delay
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class SearchUserActivity : BaseActivity(), OnRefreshLoadMoreListener {

    companion object Launcher {
        fun start(activity: Context) {
            val intent = Intent(activity, SearchUserActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Every other method dereferences this, so createBinding must run before any listener or
     * observer setup reads it.
     */
    lateinit var binding: ActivitySearchUserBinding

    /**
     * Built lazily and attached to the adapter as its state view only when a replacing result
     * arrives.
     */
    val emptyView: EmptyView by lazy { EmptyView(this) }
    private val adapter: SearchUserAdapter by lazy { SearchUserAdapter() }
    /**
     * Keyword of the last accepted search. Load-more reads this, so editing the box without
     * searching does not change what the next page fetches.
     */
    private var searchedKeyword = ""
    private val viewModel by viewModels<CommunityViewModel> { ViewModelFactory.getInstance(application) }

    override fun createBinding(): ViewBinding {
        binding = ActivitySearchUserBinding.inflate(layoutInflater)
        return binding!!
    }


    /**
     * Load-more continues from the stored cursor with the last searched keyword. A blank keyword
     * sends no request.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val keyword = searchedKeyword
        // Calling finishLoadMore is needed even with no request, otherwise the layout's loading
        // footer would stay active.
        if(keyword.isBlank()) { refreshLayout.finishLoadMore(); return }
        viewModel.getPhotographerList(false, null, "search", 10, cursor, keyword)
    }

    /**
     * Unlike load-more, refresh re-reads the box and overwrites searchedKeyword, so pulling down
     * searches whatever is currently typed.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        cursor = ""

        val keyword = binding!!.editText.text.toString()
        searchedKeyword = keyword
        if(keyword.isBlank()) { refreshLayout.finishRefresh(); return }
        viewModel.getPhotographerList(false, null, "search", 10, cursor, keyword)
    }


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {


        if (event.action == MotionEvent.ACTION_DOWN) {

            //点击editText外的空白处，软键盘消失
            val v = currentFocus
            if (v is EditText) {
                //获得焦点的view在屏幕中处于的位置
                val rect = Rect()
                // The global rect is compared with rawX and rawY rather than view-local
                // coordinates, so the test works wherever the field sits in the layout.
                v.getGlobalVisibleRect(rect)
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()

                //点击位置没有处于焦点的view上
                if (!rect.contains(x, y)) {
                    SoftKeyboardUtils.hideSoftInput(binding!!.editText, this)
                }

            }
        }

        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(event)
    }
    override fun initListeners() {

        //等待0.3秒再弹出软键盘
        lifecycleScope.launchWhenResumed {
            delay(300)
            SoftKeyboardUtils.showSoftInput(binding!!.editText, this@SearchUserActivity)
        }

        binding!!.vTop.applyStatusBarPadding()
        binding?.bottom?.applyBottomInsetPadding()


        binding!!.sfl.setOnRefreshLoadMoreListener(this)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.addItemDecoration(
            DividerItemDecoration(
                com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.divider),
                1.dpToPxFloat(),
                12.dpToPxFloat(),
                12.dpToPxFloat()
            )
        )
    }


    override fun initAdapters() {

        // Each status is first given to the generic handler with an empty success body, and then
        // to the paging handler, which drives the refresh layout.
        viewModel.photographerList.observe(this) { netStatus ->
            this.handleNetStatus(netStatus) {}
            handleNetPageStatus(
                netStatus,
                binding!!.sfl,
                { v: PageResponse<ResponseUserInfo> ->
                    adapter.stateView = emptyView
                    // Enabled here, so the empty view appears only after a real search result, not
                    // before the first search or after clearing.
                    adapter.isStateViewEnable = true
                    adapter.submitList(v.list)
                },
                { v: PageResponse<ResponseUserInfo> ->
                    adapter.addAll(v.list)
                }
            )
        }
    }

    override fun initExtras() {


        //对EditText发送文字编辑改变，让清空按钮显示或隐藏
        val editText = this.binding!!.editText
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The clear button is visible only while the field has at least one character.
                binding!!.clear.isVisible = (s != null && s.length != 0)
            }
        })


        //清空按钮
        binding!!.clear.setDebouncedClickListener {
            // Setting empty text fires the watcher above, which hides the clear button.
            binding!!.editText.setText("")
            // The state view is turned off before submitting an empty list, so clearing shows a
            // blank list rather than the empty-result view.
            adapter.isStateViewEnable = false
            adapter.submitList(emptyList())

            //弹出软键盘
            SoftKeyboardUtils.showSoftInput(binding!!.editText, this)
        }

        //点击搜索, 发送请求
        binding!!.tvSearch.setDebouncedClickListener {
            val keyword = binding!!.editText.text.toString()
            // A blank keyword is ignored: cursor, searchedKeyword and the keyboard stay as they
            // are.
            if(keyword.isBlank()) return@setDebouncedClickListener

            cursor = ""
            searchedKeyword = keyword
            //手动收起软键盘
            SoftKeyboardUtils.hideSoftInput(binding!!.editText, this)
            viewModel.getPhotographerList(true, null, "search", 10, cursor, keyword)
        }


        // A null item at the position ends the handler without opening a page.
        adapter!!.setOnItemClickListener { _, _, position ->
            val entity = (adapter!!.getItem(position) ?: return@setOnItemClickListener) as ResponseUserInfo?
            UserHomePageActivity.startFromUser(this, entity?.user_base_info)
        }


        //软键盘右下角“搜索”或“完成”时里触发
        binding!!.editText.setOnEditorActionListener { _, actionId: Int, _ ->
            //"搜索" = EditorInfo.IME_ACTION_SEARCH
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding!!.editText.text.toString()
                // Returning true for a blank keyword consumes the action, so the keyboard gets no
                // default handling and no request is sent.
                if(keyword.isBlank()) return@setOnEditorActionListener  true

                //收起软键盘
                SoftKeyboardUtils.hideSoftInput(binding!!.editText, this)
                cursor = ""
                searchedKeyword = keyword
                viewModel.getPhotographerList(true, null, "search", 10, cursor, keyword)

                return@setOnEditorActionListener true
            } else {
                // Other IME actions return false, leaving them to the field's default handling.
                return@setOnEditorActionListener false
            }
        }
    }

}
