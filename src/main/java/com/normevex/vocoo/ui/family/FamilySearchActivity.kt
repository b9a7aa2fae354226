/*
 * Runs a keyword search for families with paged results, a search history panel and a tap-through
 * to each family's public page. A search from the input box or the history panel goes through
 * startNewSearch, which clears the list and cursor and then calls runSearch to ask the view model
 * for a page. Results come back through the observed LiveData and are shown only while the stored
 * keyword still equals the trimmed input text. The shared nextCursor decides how a page is used:
 * when it is empty the page replaces the list, and when it is not the page is appended. Load-more
 * keeps the cursor, while pull-to-refresh clears it.
 */
package com.normevex.vocoo.ui.family

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityFamilySearchBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.family.adapter.FamilySearchResultAdapter
import com.normevex.vocoo.ui.search.SearchHistoryView
import com.normevex.vocoo.viewmodel.family.FamilySearchViewModel
import common.http.models.NetStatus
import common.utils.SoftKeyboardUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class FamilySearchActivity : BaseActivity() {
    private lateinit var binding: ActivityFamilySearchBinding
    private val viewModel: FamilySearchViewModel by viewModels()
    /**
     * Read once from the launch intent and false when absent; it is only passed on to the family
     * detail page.
     */
    private val hasFamily by lazy {
        intent.getBooleanExtra(EXTRA_HAS_FAMILY, false)
    }

    /**
     * An empty value means the next response is treated as a first page; otherwise it holds the
     * cursor returned with the last page.
     */
    private var nextCursor = ""
    /**
     * The trimmed term of the last request that was sent. It is cleared on every text edit, so
     * responses for the old input stop matching the box.
     */
    private var keyword = ""
    private val adapter: FamilySearchResultAdapter by lazy {
        FamilySearchResultAdapter(::openFamilyDetailPage)
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityFamilySearchBinding.inflate(layoutInflater)
        return binding
    }

    override fun onBeforeBinding() {
        window.setNavigationBarColor(com.normevex.vocoo.ktx.getColor(AppResources.ColorRes.Q))
    }

    /**
     * On a press outside the focused EditText's visible rect, the keyboard is hidden; the event is
     * still passed on to super, so taps keep working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus.let { v ->
                if (v is EditText) {
                    val outRect = Rect()
                    v.getGlobalVisibleRect(outRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        KeyboardUtils.hideSoftInput(this)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.searchInputView)
        applyBottomInsetPadding(binding.refreshLayout)
        binding.searchInputView.inputView.setHint(getString(AppResources.StringIds.la))
        val emptyText = getString(AppResources.StringIds.ka)
        binding.emptyView.setText(emptyText)
        binding.searchHistoryView.setHistoryScene(SearchHistoryView.HistoryScene.FAMILY)
        binding.searchHistoryView.setKeyword(binding.searchInputView.inputView.text?.toString().orEmpty())
        // Load-more stays disabled until a search has started.
        binding.refreshLayout.setNoMoreData(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.adapter = adapter
        // Runs in lifecycleScope, so the delayed keyboard request is cancelled if the activity is
        // destroyed within the 300 ms.
        lifecycleScope.launch {
            delay(300.milliseconds)
            SoftKeyboardUtils.showKeyboard(binding.searchInputView.inputView, this@FamilySearchActivity)
        }
    }

    override fun initAdapters() {
        // An error only stops the refresh and load indicators; a successful page stops them in
        // showSearchResults.
        viewModel.familySearchLiveData.observe(this) { status ->
            if (status.status == NetStatus.Status.ERROR) {
                finishRefreshAndLoad()
            }
            handleNetStatus(status) { pageResponse: PageResponse<ResponseFamilyInfo> ->
                if (keyword == getKeyword()) {
                    showSearchResults(pageResponse)
                }
            }
        }
    }

    override fun initExtras() {
        // A submitted search always starts again from page one and uses the main loading
        // indicator.
        binding.searchInputView.onSearch = { keyword ->
            KeyboardUtils.hideSoftInput(binding.searchInputView.inputView)
            startNewSearch(keyword, needMainLoading = true)
        }
        // Any edit throws away the shown results and the cursor, and it filters the history panel.
        binding.searchInputView.onTextChanged = { keyword ->
            resetSearchState()
            binding.searchHistoryView.setKeyword(keyword)
        }
        binding.searchInputView.onBackClick = { finish() }
        // The keyboard's search action returns submitSearch's result as "handled", and the
        // keyboard is hidden only when a search was actually submitted. Other actions return false
        // and keep their default handling.
        binding.searchInputView.inputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                binding.searchInputView.submitSearch().also { submitted ->
                    if (submitted) {
                        KeyboardUtils.hideSoftInput(binding.searchInputView.inputView)
                    }
                }
            } else {
                false
            }
        }
        // Puts the history term in the box with the caret at its end, then submits through the
        // same path as a typed search.
        binding.searchHistoryView.onHistorySearch = { keyword ->
            binding.searchInputView.inputView.setText(keyword)
            binding.searchInputView.inputView.setSelection(keyword.length)
            binding.searchInputView.submitSearch()
        }
        // Clearing the history needs confirmation, and cancelling does nothing.
        binding.searchHistoryView.onClearAllHistoryRequest = {
            CommDialogFragment.newWithButtons(
                null,
                getString(AppResources.StringIds.Fk),
                getString(AppResources.StringIds.l7),
                getString(AppResources.StringIds.P6),
                object : CommDialogFragment.ConfirmCancelListener {
                    override fun onConfirm() {
                        binding.searchHistoryView.clearHistory()
                    }

                    override fun onCancel() = Unit
                }
            ).show(supportFragmentManager, "familySearchClearHistory")
        }
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Loads the next page with the current cursor
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val currentKeyword = getKeyword()
                // With blank input there is nothing to page, so only the footer spinner is
                // stopped.
                if (currentKeyword.isBlank()) {
                    finishRefreshAndLoad()
                    return
                }
                runSearch(currentKeyword, needMainLoading = false)
            }

            // Reloads from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val currentKeyword = getKeyword()
                if (currentKeyword.isBlank()) {
                    finishRefreshAndLoad()
                    return
                }
                // Clearing the cursor makes the response replace the list. It also re-enables
                // load-more until the response says there are no more pages.
                nextCursor = ""
                binding.refreshLayout.setNoMoreData(false)
                runSearch(currentKeyword, needMainLoading = false)
            }
        })
    }

    private fun resetSearchState() {
        keyword = ""
        nextCursor = ""
        adapter.submitList(emptyList())
        binding.emptyView.isGone = true
        binding.refreshLayout.setNoMoreData(true)
    }

    private fun finishRefreshAndLoad() {
        // Returns without effect if createBinding has not run yet.
        if (!::binding.isInitialized) {
            return
        }
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun getKeyword(): String = binding.searchInputView.inputView.text?.toString().orEmpty().trim()

    /**
     * Sends whatever nextCursor holds, so the same call serves both first pages and load-more.
     */
    private fun runSearch(currentKeyword: String, needMainLoading: Boolean) {
        keyword = currentKeyword.trim()
        viewModel.searchFamilies(keyword, nextCursor, needMainLoading)
    }

    private fun startNewSearch(currentKeyword: String, needMainLoading: Boolean) {
        keyword = currentKeyword.trim()
        nextCursor = ""
        binding.refreshLayout.setNoMoreData(false)
        adapter.submitList(emptyList())
        binding.emptyView.isGone = true
        runSearch(keyword, needMainLoading)
    }

    private fun openFamilyDetailPage(info: ResponseFamilyInfo) {
        // Ids of zero or less are ignored, so nothing is opened.
        if (info.familyId <= 0L) {
            return
        }
        FamilyHomePageActivity.openPublicDetail(this, info.familyId, hasFamily)
    }

    private fun showSearchResults(pageResponse: PageResponse<ResponseFamilyInfo>) {
        finishRefreshAndLoad()
        // If either the cursor or has_more is missing, this counts as "no more pages" and
        // load-more is disabled.
        val hasMore = pageResponse.cursor?.has_more == true
        binding.refreshLayout.setNoMoreData(hasMore.not())
        // This checks the cursor from before this page. An empty cursor means this is page one:
        // the list is replaced and the empty view and history are updated.
        if (nextCursor.isEmpty()) {
            adapter.submitList(pageResponse.list)
            // The empty view appears only when a non-empty keyword returned no families.
            binding.emptyView.isGone = !(keyword.isNotEmpty() && pageResponse.list.isEmpty())
            if (pageResponse.list.isNotEmpty()) {
                // A term is saved to history only when its first page found something.
                binding.searchHistoryView.recordSearch(keyword)
            }
        } else {
            adapter.addAll(pageResponse.list)
        }
        // Stored after the branch above, so the next page for the same term is appended. A missing
        // cursor becomes "".
        nextCursor = pageResponse.cursor?.cursor.orEmpty()
    }

    companion object {
        private const val EXTRA_HAS_FAMILY = "extra_has_family"

        /**
         * Launches the search screen; hasFamily defaults to false.
         */
        fun start(context: Context, hasFamily: Boolean = false) {
            context.startActivity(
                Intent(context, FamilySearchActivity::class.java).apply {
                    putExtra(EXTRA_HAS_FAMILY, hasFamily)
                }
            )
        }
    }
}
