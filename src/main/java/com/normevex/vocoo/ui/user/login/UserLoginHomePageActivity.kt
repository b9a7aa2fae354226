/*
 * Shows the login entry screen with phone, Google and help entry points, a privacy line holding
 * two tappable links, and an optional new-user gift reward strip. initObservers asks
 * NewUserViewModel for the gift display, and initAdapters observes its login, frozen-account and
 * gift results, sending a logged-in user to info completion or the main screen and then closing
 * this page. Google sign-in goes through an activity-result launcher whose result reaches
 * handleGoogleSignInResult, which either hands the ID token to the view model or dismisses loading
 * and shows a toast. A frozen account opens a countdown dialog, and its choice comes back as a
 * fragment result keyed by DELETE_DIALOG_REQUEST_KEY.
 */
package com.normevex.vocoo.ui.user.login

import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.R
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivityUserLoginBinding
import com.normevex.vocoo.helper.GoogleSignInHelper
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.thinkdata.ThinkingDataManager
import com.normevex.vocoo.ui.MainActivity
import com.normevex.vocoo.ui.account.AccountDeleteSuccessActivity
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.VerticalActionDialogFragment
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.ui.user.adapter.LoginNewUserGiftRewardAdapter
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.floaty.FloatyHelper
import common.http.models.NetStatus
import common.utils.ToastUtils
import java.util.Locale

class UserLoginHomePageActivity : BaseActivity() {

    private lateinit var binding: VActivityUserLoginBinding

    private val newUserViewModel: NewUserViewModel by viewModels { ViewModelFactory.getInstance(application) }

    val userViewModel: UserViewModel by viewModels { ViewModelFactory.getInstance(application) }


    override fun createBinding(): ViewBinding {
        // binding is lateinit and is assigned only here, so every other hook that touches views
        // depends on createBinding having run first.
        binding = VActivityUserLoginBinding.inflate(this.layoutInflater)
        return binding
    }

    private val giftRewardAdapter: LoginNewUserGiftRewardAdapter by lazy {
        LoginNewUserGiftRewardAdapter()
    }

    /**
     * Read once when the activity is constructed, from the default locale rather than the view's
     * resolved direction; a locale change afterwards is not picked up until the activity is
     * recreated.
     */
    private val isRtl: Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL


    override fun initObservers() {
        // Only starts the request; the answer is handled by the newUserGiftRewardDisplayLiveData
        // observer registered in initAdapters.
        newUserViewModel.getNewUserGiftRewardDisplay(false)
    }

    override fun initState() {
        super.initState()
    }

    override fun initListeners() {
        EventTracker.trackPageView(
            "page_login",
            "登录页"
        )
        binding.mainLayout.applyStatusBarPadding()
        binding.bottom.applyBottomInsetPadding()

        // Runs once the activity reaches RESUMED, closing every other activity so that this login
        // page is left as the only one in the stack.
        lifecycleScope.launchWhenResumed {
            ActivityUtils.finishAllActivitiesExceptNewest()
        }

        updateGoogleLoginVisibility()

        setupRecyclerView()

        // Set privacy agreement text
        val fullText = ResourceHelper.getString(R.string.bn)
        val privacyTargetText = ResourceHelper.getString(R.string.zn)
        val userAgreementTargetText = ResourceHelper.getString(R.string.yn)
        val privacyTextColor = ResourceHelper.getColor(R.color.p6)

        // Expects the privacy keyword to come before the agreement keyword in fullText; the
        // trailing lambda is the secondary (agreement) click handler.
        val spannableString = buildLinkedText(
            fullText = fullText,
            primaryKeyword = privacyTargetText,
            secondaryKeyword = userAgreementTargetText,
            normalColor = privacyTextColor,
            primaryColor = Color.WHITE,
            onPrimaryClick = {
                WebViewActivity.open(this@UserLoginHomePageActivity, AppConstants.supportUrl, ResourceHelper.getString(R.string.Rk))
            }
        ) {
            WebViewActivity.open(this@UserLoginHomePageActivity, AppConstants.agreementUrl, ResourceHelper.getString(R.string.Sk))
        }
        with(binding.privacyPolicy) {
            text = spannableString
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Registers a floating action that shows the current IM login status in a toast.
        FloatyHelper.addAction(this, "get im login state") {
            ToastUtils.showToastMessage(NimEventManager.getInstance().currentLoginStatus.toString())
        }
    }

    private fun buildLinkedText(
        fullText: String,
        primaryKeyword: String,
        secondaryKeyword: String,
        normalColor: Int,
        primaryColor: Int,
        onPrimaryClick: () -> Unit,
        onSecondaryClick: () -> Unit
    ): SpannableString {
        // Rebuilds fullText left to right, with cursor marking how much of it has been copied so
        // far. For example, with "Agree to Privacy and Terms", primary "Privacy" at 9 and
        // secondary "Terms" at 21, the pieces are "Agree to " in normal color, "Privacy" as a link
        // (cursor 16), " and " in normal color, then "Terms" as a link (cursor 26 = length), and
        // nothing remains after that.
        val spannable = SpannableStringBuilder()
        var cursor = 0

        val primaryIndex = fullText.indexOf(primaryKeyword)
        val secondaryIndex = fullText.indexOf(secondaryKeyword)

        // Skipped when the keyword is missing (-1) or is at index 0, so no empty leading segment
        // is added; the builder is still empty here, so 0..length covers exactly this segment.
        if (primaryIndex > cursor) {
            val primaryText = fullText.substring(cursor, primaryIndex)
            spannable.append(primaryText)
            spannable.setSpan(
                ForegroundColorSpan(normalColor),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            cursor = primaryIndex
        }

        // A keyword that is missing adds no link, and its text is then copied only as part of the
        // normal-colored segments.
        if (primaryIndex != -1) {
            val start = spannable.length
            spannable.append(primaryKeyword)

            spannable.setSpan(
                ForegroundColorSpan(primaryColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The foreground span and the click span share the same range; the click span's
            // updateDrawState also sets the color and adds the underline.
            spannable.setSpan(
                PrimaryClickSpan(onPrimaryClick, primaryColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            cursor = primaryIndex + primaryKeyword.length
        }

        if (secondaryIndex > cursor) {
            val plainSegment = fullText.substring(cursor, secondaryIndex)
            val start = spannable.length
            spannable.append(plainSegment)
            spannable.setSpan(
                ForegroundColorSpan(normalColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            cursor = secondaryIndex
        }

        if (secondaryIndex != -1) {
            val start = spannable.length
            spannable.append(secondaryKeyword)
            spannable.setSpan(
                ForegroundColorSpan(primaryColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                SecondaryClickSpan(onSecondaryClick, primaryColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            cursor = secondaryIndex + secondaryKeyword.length
        }

        // Copies whatever follows the last keyword that was placed; when neither keyword is found
        // this copies the whole fullText in normal color.
        if (cursor < fullText.length) {
            val remaining = fullText.substring(cursor)
            val start = spannable.length
            spannable.append(remaining)
            spannable.setSpan(
                ForegroundColorSpan(normalColor),
                start,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return SpannableString(spannable)
    }

    override fun initAdapters() {
        // A status of 0 routes to UserLoginInfoCompleteActivity and any other value routes to
        // MainActivity; both branches finish this page.
        newUserViewModel.userLoginLiveData.observe(this) { netStatus ->
            handleNetStatus(netStatus) { response ->
                if (response.status == 0) {
                    UserLoginInfoCompleteActivity.start(this)
                } else {
                    MainActivity.start(this, "login")
                }
                finish()
            }
        }

        newUserViewModel.userFrozenLiveData.observe(this) {
            // The dialog returns its choice through the fragment result listener set up in
            // initExtras under the same request key; a null cooling_countdown is passed as 0.
            VerticalActionDialogFragment.newInstance(
                UserLoginHomePageActivity.DELETE_DIALOG_REQUEST_KEY,
                content = R.string.C.getFormattedString(),
                primaryText = R.string.D.getFormattedString(),
                secondaryText = R.string.P6.getFormattedString(),
                countdownTime = it.cooling_countdown ?: 0L,
                countdownContent = R.string.E.getFormattedString(),
            ).show(supportFragmentManager, "DeleteAccountConfirmDialog")
        }

        newUserViewModel.newUserGiftRewardDisplayLiveData.observe(this) { netStatus ->
            when (netStatus.status) {
                NetStatus.Status.SUCCESS -> {
                    // Both null data and a null or empty rewards list count as empty and hide the
                    // card.
                    val data = netStatus.data?.rewards.orEmpty()
                    if (data.isEmpty()) {
                        hideGiftRewards()
                    } else {
                        showNewUserGiftRewards(netStatus.data)
                    }
                }

                NetStatus.Status.ERROR -> {
                    hideGiftRewards()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Loading was shown when the Google button was tapped. Every failure path dismisses it and
     * shows the same toast, while the success path leaves it up for googleLogin to finish.
     */
    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount?>) {
        try {
            // getResult throws ApiException when the sign-in task failed, which the first catch
            // handles; other exceptions fall through to the general catch.
            val account = task.getResult(ApiException::class.java)
            val idToken = account?.idToken
            if (idToken.isNullOrEmpty()) {
                ThinkingDataManager.onEvent(
                    "third_auth_result",
                    mapOf(
                        "auth_type" to "google",
                        "is_success" to false,
                        "fail_reason" to "idToken is null",
                        "source_page" to "登录注册"
                    )
                )
                dismissLoading()
                ToastUtils.showToastResId(R.string.Uo)
                return
            }
            ThinkingDataManager.onEvent(
                "third_auth_result",
                mapOf(
                    "auth_type" to "google",
                    "is_success" to true,
                    "fail_reason" to "",
                    "source_page" to "登录注册"
                )
            )
            // The token is non-empty here, because isNullOrEmpty returned early otherwise.
            newUserViewModel.googleLogin(true, idToken)
        } catch (apiException: ApiException) {
            ThinkingDataManager.onEvent(
                "third_auth_result",
                mapOf(
                    "auth_type" to "google",
                    "is_success" to false,
                    "fail_reason" to (apiException.message ?: ""),
                    "source_page" to "登录注册"
                )
            )
            apiException.statusCode
            dismissLoading()
            ToastUtils.showToastResId(R.string.Uo)
        } catch (exception: Exception) {
            ThinkingDataManager.onEvent(
                "third_auth_result",
                mapOf(
                    "auth_type" to "google",
                    "is_success" to false,
                    "fail_reason" to (exception.message ?: ""),
                    "source_page" to "登录注册"
                )
            )
            dismissLoading()
            ToastUtils.showToastResId(R.string.Uo)
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it is started, as registerForActivityResult requires.
     */
    private val googleSignInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val task: Task<GoogleSignInAccount?> = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            handleGoogleSignInResult(task)
        }


    /**
     * Undoes every change made by showNewUserGiftRewards: it hides the card, clears the selected
     * state and the list, and resets the side padding to zero.
     */
    private fun hideGiftRewards() {
        binding.giftRewardCard.visibility = View.GONE
        binding.giftRewardTips.isSelected = false
        giftRewardAdapter.submitList(emptyList())
        binding.newUserGiftRewardRecyclerView.setPadding(0, 0, 0, 0)
    }

    private fun setupRecyclerView() {
        // Horizontal and not reversed, so items are laid out left to right, or right to left in
        // RTL layouts.
        binding.newUserGiftRewardRecyclerView.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        binding.newUserGiftRewardRecyclerView.adapter = giftRewardAdapter
    }

    private fun showNewUserGiftRewards(newUserGiftRewardResponse: NewUserGiftRewardDisplayResponse) {
        val rewards = newUserGiftRewardResponse.rewards.orEmpty()
        binding.giftRewardCard.visibility = View.VISIBLE
        binding.giftRewardTips.text = newUserGiftRewardResponse.desc.orEmpty()
        binding.giftRewardTips.isSelected = true


        giftRewardAdapter.submitList(rewards)
        // Posted so the scroll runs after the view's pending layout, leaving the strip at the
        // first reward.
        binding.newUserGiftRewardRecyclerView.post {
            binding.newUserGiftRewardRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Centers the rewards by padding both sides equally. For example, if toPx gives 168 for the
     * width and 24 for the spacing, three items need 168*3 + 2*24 = 552, so a 1080-wide list gets
     * (1080-552)/2 = 264 on each side. Content wider than the list clamps the padding to 0.
     */
    private fun updateRecyclerPadding(itemCount: Int) {
        val rv = binding.newUserGiftRewardRecyclerView
        // An unmeasured list has width 0, so this check keeps that case from producing negative
        // padding.
        if (itemCount <= 0 || rv.width <= 0) {
            rv.setPadding(0, 0, 0, 0)
            return
        }

        val singleItemWidth = rewardItemWidth
        val horizontalSpacing = rewardItemSpacing
        val gapCount = (itemCount - 1).coerceAtLeast(0)

        val totalContentWidth = singleItemWidth * itemCount + gapCount * horizontalSpacing
        val sidePadding = ((rv.width - totalContentWidth) / 2).coerceAtLeast(0)

        rv.setPadding(sidePadding, 0, sidePadding, 0)
    }

    override fun initExtras() {
        // Plain click listeners, unlike the debounced Google button, so quick repeated taps can
        // open the help or phone pages more than once.
        binding.loginHelp.setOnClickListener {
            UserLoginHelpActivity.start(this@UserLoginHomePageActivity)
        }
        binding.phoneLoginLayout.setOnClickListener {
            EventTracker.trackButtonClick("btn_login_phone", "手机登录")
            UserLoginPhoneCodeActivity.start(this@UserLoginHomePageActivity)
        }

        binding.googleLoginLayout.setDebouncedClick {
            EventTracker.trackButtonClick("btn_login_google", "google登录")
            // Loading is shown before the sign-in UI opens and is dismissed only inside
            // handleGoogleSignInResult on failure.
            showLoading()
            googleSignInLauncher.launch(GoogleSignInHelper.getClient(this).signInIntent)
        }

        // Tied to this activity's lifecycle, so results are delivered only while it is at least
        // STARTED. "action_primary" recovers the frozen account, "action_secondary" clears the
        // stored tokens, and any other value or a missing value is ignored.
        supportFragmentManager.setFragmentResultListener(
            DELETE_DIALOG_REQUEST_KEY,
            this
        ) { _, bundle ->
            when (bundle.getString("key_result_action")) {
                "action_primary" -> {
                    newUserViewModel.recoverAccount()
                }

                "action_secondary" -> {
                    AppPreferences.getInstance().clearTokens()
                }
            }
        }
    }

    private fun toPx(dp: Int): Int = dpToPxApp(dp)

    /**
     * Getters, so the dp value is converted again on each access.
     */
    private val rewardItemWidth: Int
        get() = toPx(56)

    private val rewardItemSpacing: Int
        get() = toPx(8)

    /**
     * Adds the spacing only after each item, never after the last. In RTL layouts the gap goes on
     * the left, because items flow from the right.
     */
    private inner class ItemSpacingDecoration(
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapterPosition = parent.getChildAdapterPosition(view)
            // NO_POSITION is returned for a view that is being removed or is not yet bound; such a
            // view gets no offset.
            if (adapterPosition == RecyclerView.NO_POSITION) return

            val isLastItem = adapterPosition == (parent.adapter?.itemCount ?: 0) - 1
            val horizontalSpacing = if (isLastItem) 0 else spacing

            if (isRtlLayout()) {
                outRect.left = horizontalSpacing
            } else {
                outRect.right = horizontalSpacing
            }
        }
    }

    /**
     * Both span classes override the default link paint color with the given color and force an
     * underline; super is called first so that their own settings win.
     */
    private class PrimaryClickSpan(
        private val action: () -> Unit,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) = action()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = true
        }
    }

    private class SecondaryClickSpan(
        private val action: () -> Unit,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) = action()

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = true
        }
    }

    fun isRtlLayout(): Boolean = isRtl

    // Google login is hidden on google builds that were not installed as split APKs
    private fun updateGoogleLoginVisibility() {
        // splitSourceDirs?.isNotEmpty() != true holds both when the array is null and when it is
        // empty, so either case hides the button.
        val shouldHideGoogle = "google".contains("google", ignoreCase = true)
            && (applicationContext.applicationInfo.splitSourceDirs?.isNotEmpty() != true)
        binding.googleLoginLayout.visibility = if (shouldHideGoogle) View.GONE else View.VISIBLE
    }

    companion object UserLoginNavigator {
        private const val TAG = "UserLoginHomePageActivi"
        /**
         * Shared with VerticalActionDialogFragment.newInstance in initAdapters and with the
         * fragment result listener, so the dialog's result reaches this activity.
         */
        const val DELETE_DIALOG_REQUEST_KEY = "deleteDialogRequestKey"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, UserLoginHomePageActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * 跳转到登录页，并在其上打开账号删除成功页，
         * 从该页返回时回到登录页
         */
        @JvmStatic
        fun startWithTaskStack(context: Context) {
            val loginIntent = Intent(context, UserLoginHomePageActivity::class.java)
            val infoIntent = Intent(context, AccountDeleteSuccessActivity::class.java)
            // TaskStackBuilder starts the first intent as the root of a new, cleared task, so the
            // delete-success page opens on top of a fresh login page.
            TaskStackBuilder.create(context).apply {
                addNextIntent(loginIntent)
                addNextIntent(infoIntent)
            }.startActivities()
        }
    }

}
