/*
 * Collects a help or report submission: the user picks one issue from a two-column grid, types a
 * description and, for login or registration, an optional contact address, then submits it to one
 * of two view models. The page type read from the launch intent decides the title, which issue
 * list loads, the length limit, whether the email row shows, and which request is sent. Text
 * watchers keep the trimmed content and email fields current, and the adapter click listener keeps
 * selectedIssue current; the submit handler reads all of these. A success status from either view
 * model's observed data shows a toast and closes the screen. The init hooks depend on one another:
 * binding is set in createBinding, the adapter in initListeners, and userViewModel in
 * initPreferences.
 */
package com.normevex.vocoo.ui.user.login

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VActivityUserLoginHelpBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.local.login.LoginHelpIssue
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.user.adapter.HelpIssueAdapter
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.SoftKeyboardUtils

class UserLoginHelpActivity : BaseActivity() {
    private lateinit var userViewModel: UserViewModel
    /**
     * Created lazily on first access through the shared ViewModelFactory; the first read is when
     * initAdapters observes its report state.
     */
    private val communityViewModel: CommunityViewModel by viewModels { ViewModelFactory.getInstance(application) }
    private lateinit var binding: VActivityUserLoginHelpBinding
    private lateinit var helpIssueAdapter: HelpIssueAdapter
    /**
     * Null until initObservers loads a non-empty list and the adapter reports a selection, or
     * until the user taps an issue; onSubmitClicked refuses to send while it is null.
     */
    private var selectedIssue: LoginHelpIssue? = null
    /**
     * Starts at 320 for login and registration. initListeners lowers it to 200 for other page
     * types before using it for the input filter, maxLines and the counter, so changing it after
     * initListeners would leave those out of step.
     */
    private var maxContentLength = 320
    /**
     * Lazy, so the intent is read on first use rather than at construction. It falls back to
     * PAGE_TYPE_USER_LOGIN only when the extra is absent; an unlisted value such as 7 passes
     * through, giving an empty issue list and the community title branch.
     */
    private val pageType: Int by lazy { readPageType() }
    /**
     * Trimmed copy of the description, refreshed on every edit; submission checks it with isBlank.
     */
    private var content = ""
    /**
     * Trimmed email, sent only with login and registration reports and not checked for format
     * here.
     */
    private var email = ""
    /**
     * Target id and uid are used only by the community report calls, and default to "" and 0 when
     * the activity is launched without them.
     */
    private val id: String by lazy { readId() }
    private val uid: Long by lazy { readUid() }

    companion object {
        const val EXTRA_PAGE_TYPE = "feedbackPageType"
        const val EXTRA_ID = "KEY_ID"
        const val EXTRA_UID = "KEY_UID"

        /** 页面类型 */
        const val PAGE_TYPE_USER_LOGIN = 1
        const val PAGE_TYPE_USER_REGISTER = 2
        /**
         * Values 3 to 5 all load the community issue array and hide the email row; they differ
         * only in the extra argument passed at submit.
         */
        const val PAGE_TYPE_COMMUNITY_POST = 3
        const val PAGE_TYPE_COMMUNITY_COMMENT = 4
        const val PAGE_TYPE_COMMUNITY_REPLY = 5

        @JvmStatic
        fun start(context: Context, pageType: Int = PAGE_TYPE_USER_LOGIN, id: String = "", uid: Long = 0) {
            Intent(context, UserLoginHelpActivity::class.java).run {
                putExtra(EXTRA_PAGE_TYPE, pageType)
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_UID, uid)
                context.startActivity(this)
            }
        }
    }

    override fun createBinding(): ViewBinding? {
        binding = VActivityUserLoginHelpBinding.inflate(layoutInflater)
        return binding
    }

    private fun readPageType(): Int {
        return intent?.getIntExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_USER_LOGIN) ?: PAGE_TYPE_USER_LOGIN
    }

    private fun readId(): String {
        return intent?.getStringExtra(EXTRA_ID) ?: ""
    }

    private fun readUid(): Long {
        return intent?.getLongExtra(EXTRA_UID, 0) ?: 0
    }

    /**
     * On a touch-down, if an EditText has focus and the touch point lies outside its visible
     * rectangle, the keyboard is hidden for both inputs. The event still goes on to normal
     * dispatch, so taps on other views keep working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    SoftKeyboardUtils.hideKeyboard(binding.problemInput, this)
                    SoftKeyboardUtils.hideKeyboard(binding.informationInput, this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the issue list for the page type and hands it to the adapter. helpIssueAdapter is
     * lateinit and assigned in setupRecyclerView, so this must run after initListeners or it
     * throws.
     */
    override fun initObservers() {
        val list = when(pageType) {
            // Four fixed options with ids 1 to 4.
            PAGE_TYPE_USER_LOGIN, PAGE_TYPE_USER_REGISTER -> {
                listOf(
                    LoginHelpIssue().apply {
                        setIsSueId(1)
                        setIsSueStr(getFormattedString(R.string.issue_option_1))
                    },
                    LoginHelpIssue().apply {
                        setIsSueId(2)
                        setIsSueStr(getFormattedString(R.string.issue_option_2))
                    },
                    LoginHelpIssue().apply {
                        setIsSueId(3)
                        setIsSueStr(getFormattedString(R.string.issue_option_3))
                    },
                    LoginHelpIssue().apply {
                        setIsSueId(4)
                        setIsSueStr(getFormattedString(R.string.issue_option_4))
                    }
                )
            }
            PAGE_TYPE_COMMUNITY_POST, PAGE_TYPE_COMMUNITY_COMMENT, PAGE_TYPE_COMMUNITY_REPLY -> {
                // Ids follow the array order starting at 1, so a 6-item array gives ids 1 to 6.
                val types = resources.getStringArray(R.array.community_issues)
                types.mapIndexed { index, item ->
                    LoginHelpIssue().apply {
                        setIsSueId(index + 1)
                        setIsSueStr(item)
                    }
                }
            }
            else -> emptyList()
        }
        // An empty list (unlisted page type) leaves the adapter untouched and selectedIssue null,
        // which blocks submission.
        if (list.isNotEmpty()) {
            helpIssueAdapter.setNewData(list, -1)
            selectedIssue = helpIssueAdapter.getSelectedItem()
        }
    }

    override fun initState() {
        super.initState()
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.titleLayout)
        // Community pages hide the tips, relabel the type section and cut the length limit to 200;
        // login and registration only set the title.
        when (pageType) {
            PAGE_TYPE_USER_LOGIN, PAGE_TYPE_USER_REGISTER -> {
                binding.titleBar.tvTitle.setText(ResourceHelper.getString(R.string.login_help_title))
            }
            else -> {
                binding.titleBar.tvTitle.setText(ResourceHelper.getString(R.string.community_report_title))
                binding.tips.visibility = View.GONE
                binding.typeTitle.text = getFormattedString(R.string.type_title)
                binding.typeContent.text = getFormattedString(R.string.type_content)
                binding.problemInput.hint = getFormattedString(R.string.type_content)
                maxContentLength = 200
            }
        }
        binding.problemInput.maxLines = maxContentLength
        // Appends the length filter to any filters the layout already set, so those keep working;
        // typed or pasted text beyond the limit is cut off.
        binding.problemInput.filters = binding.problemInput.filters + InputFilter.LengthFilter(maxContentLength)
        binding.nickCountText.text = "0/$maxContentLength"
        setupRecyclerView()
        // The email row and its divider show only for login and registration, the only branch that
        // sends the email.
        binding.emailLayout.visibility = when(pageType) {
            PAGE_TYPE_USER_LOGIN, PAGE_TYPE_USER_REGISTER -> View.VISIBLE
            else -> View.GONE
        }
        binding.emailDivider.visibility = when(pageType) {
            PAGE_TYPE_USER_LOGIN, PAGE_TYPE_USER_REGISTER -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun initPreferences() {
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application)).get(UserViewModel::class.java)
    }

    /**
     * Both observers use this activity as lifecycle owner, so they stop with it. userViewModel
     * must already have been set by initPreferences.
     */
    override fun initAdapters() {
        userViewModel.reportBugLivaData.observe(this, ::onReportBugStatus)
        communityViewModel.communityReportState.observe(this, ::onCommunityReportStatus)
    }

    override fun initExtras() {
        binding.titleBar.ivBack.setOnClickListener(::onBackClicked)
        binding.problemInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter shows the raw length including surrounding spaces, while content
                // keeps the trimmed text; "  ab " shows 5 but sends "ab".
                binding.nickCountText.text = "${s.length}/$maxContentLength"
                val str = s.toString()
                // Trimming with it <= ' ' strips spaces and control characters from both ends.
                content = str.trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        binding.informationInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                email = str.trim { it <= ' ' }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.confirmButton.setOnClickListener(::onSubmitClicked)
    }

    private fun setupRecyclerView() {
        // 15dp in pixels serves as both the gap between the two columns and the space below every
        // row except the last.
        val spacing = DensityUtils.dpToPx(this, 15f)
        binding.tagRecycler.addItemDecoration(GridSpacingItemDecoration2(spacing))
        binding.tagRecycler.layoutManager = GridLayoutManager(this, 2)
        helpIssueAdapter = HelpIssueAdapter(this)
        helpIssueAdapter.setOnItemClickListener(::onIssueSelected)
        binding.tagRecycler.adapter = helpIssueAdapter
    }

    /**
     * Keeps the tapped item. The request itself sends the adapter's selected position, not this
     * object's id.
     */
    private fun onIssueSelected(
        item: LoginHelpIssue,
        position: Int
    ) {
        selectedIssue = item
    }

    private fun onReportBugStatus(status: NetStatus<Boolean>) {
        handleNetStatus(status) { success -> onReportBugSuccess(success) }
    }

    private fun onReportBugSuccess(success: Boolean) {
        showToast(getFormattedString(R.string.report_success))
        finish()
    }

    private fun onCommunityReportStatus(status: NetStatus<Boolean>) {
        handleNetStatus(status) { success -> onCommunityReportSuccess(success) }
    }

    private fun onCommunityReportSuccess(success: Boolean) {
        showToastRes(R.string.report_success)
        finish()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Checks in order that an issue is chosen and then that content is non-blank; only then is one
     * request sent. The issue number is the adapter's selected position plus one, which equals the
     * ids assigned in initObservers when positions follow list order.
     */
    private fun onSubmitClicked(view: View) {
        when {
            selectedIssue == null -> showToast(ResourceHelper.getString(R.string.select_issue))
            content.isBlank() -> showToast(ResourceHelper.getString(R.string.content_empty))
            else -> {
                when(pageType) {
                    PAGE_TYPE_USER_LOGIN, PAGE_TYPE_USER_REGISTER -> {
                        // The email may be empty here.
                        userViewModel.reportBug(true, helpIssueAdapter.getSelectedPosition() + 1, content, email, pageType)
                    }
                    PAGE_TYPE_COMMUNITY_POST -> {
                        communityViewModel.reportCommunity(uid, id, helpIssueAdapter.getSelectedPosition() + 1, content)
                    }
                    PAGE_TYPE_COMMUNITY_COMMENT -> {
                        // Comment and reply pass 1 and 3 as the final argument, while a post omits
                        // it and takes the view model's default.
                        communityViewModel.reportCommunity(uid, id, helpIssueAdapter.getSelectedPosition() + 1, content, 1)
                    }
                    PAGE_TYPE_COMMUNITY_REPLY -> {
                        communityViewModel.reportCommunity(uid, id, helpIssueAdapter.getSelectedPosition() + 1, content, 3)
                    }
                }
            }
        }
    }

    /**
     * Spreads the horizontal spacing across columns so every item gives up the same width and the
     * outer edges get none.
     */
    private class GridSpacingItemDecoration2(private val spacing: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)

            // 确保 position 有效
            if (position == RecyclerView.NO_POSITION) {
                // A view with no adapter position, such as one being removed, gets no offsets.
                outRect.setEmpty()
                return
            }

            // 获取 GridLayoutManager 的参数
            val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
            val spanCount = layoutManager.spanCount
            // With no adapter the count is 0, which isLastRow treats as not the last row.
            val itemCount = parent.adapter?.itemCount ?: 0

            // 计算当前项在第几列 (从0开始)
            val column = position % spanCount

            // 处理 RTL 布局反转
            val adjustedColumn =
                if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    // In RTL the first column is drawn on the right, so the index is mirrored:
                    // with 2 spans, column 0 becomes 1.
                    spanCount - column - 1
                } else {
                    column
                }

            /**
             * 平均分配间距策略
             * 将总水平间距平均分配给每个宫格
             */
            outRect.left = spacing * adjustedColumn / spanCount
            // With spacing 30 and 2 spans, column 0 gets left 0 and right 30 - 15 = 15, while
            // column 1 gets left 15 and right 30 - 30 = 0. The gap between them is 30, and each
            // item gives up 15 in total.
            outRect.right = spacing - spacing * (adjustedColumn + 1) / spanCount

            // 垂直间距处理（非最后一行添加底部间距）
            outRect.top = 0 // 顶部间距始终为0
            // Rows other than the last get spacing below them and none above, so the grid has no
            // top or bottom edge space.
            outRect.bottom = if (isLastRow(position, spanCount, itemCount)) 0 else spacing
        }

        /**
         * 判断当前项是否位于宫格布局的最后一行
         *
         * @param position 当前项位置 (0-based)
         * @param spanCount 每行列数
         * @param itemCount 总项数
         * @return 是否为最后一行
         */
        private fun isLastRow(position: Int, spanCount: Int, itemCount: Int): Boolean {
            // Guards against an empty adapter or zero spans, which would otherwise divide by zero;
            // returning false applies bottom spacing.
            if (itemCount <= 0 || spanCount <= 0) return false
            // 总行数 = (总项数 - 1) / 列数 + 1
            val totalRows = (itemCount - 1) / spanCount + 1
            // 当前项所在行 = position / 列数
            val currentRow = position / spanCount
            // With 5 items in 2 columns, totalRows = 4/2 + 1 = 3, so only position 4 (row 2) is in
            // the last row; with 4 items, positions 2 and 3 are.
            return currentRow == totalRows - 1
        }
    }
}
