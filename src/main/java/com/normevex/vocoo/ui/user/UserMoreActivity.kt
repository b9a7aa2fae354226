/*
 * Screen with a switch that blocks or unblocks one user, plus a report entry, which hands the
 * latest relation type back to its caller. The user id, relation type and result key come from the
 * launching intent. Flipping the switch sends a block or unblock request through the view model.
 * The two LiveData observers then store the new relation type, or put the switch back when the
 * request fails. Leaving by the back icon or system back returns relationType under the caller's
 * key.
 */
package com.normevex.vocoo.ui.user

import android.content.Context
import android.content.Intent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityUserMoreBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isEditorActionDone
import com.normevex.vocoo.ktx.setSafeClickListener
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.user.login.UserLoginHelpActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.http.models.NetStatus

class UserMoreActivity : BaseActivity() {

    companion object {
        const val EXTRA_USER_ID = "extra_user_id"
        const val EXTRA_RELATION_TYPE = "extra_relation_type"
        const val EXTRA_RESULT_CODE = "extra_result_code"

        /**
         * Starts the screen without waiting for a result; createIntent gives the same intent for
         * callers that launch it themselves.
         */
        fun start(context: Context, userId: Long, relationType: Int, resultKey: String) {
            context.startActivity(createIntent(context, userId, relationType, resultKey))
        }

        fun createIntent(context: Context, userId: Long, relationType: Int, resultKey: String): Intent {
            return Intent(context, UserMoreActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_RELATION_TYPE, relationType)
                putExtra(EXTRA_RESULT_CODE, resultKey)
            }
        }
    }

    lateinit var binding: VActivityUserMoreBinding
    val viewModel: NewUserViewModel by viewModels { ViewModelFactory.getInstance(application) }

    /**
     * Read on first use; a missing extra gives 0L.
     */
    private val userId: Long by lazy { readUserId() }
    private val resultKey: String by lazy { readResultKey() }
    private var relationType: Int = 0
    /**
     * True only while setBlackChecked runs, so the switch listener can tell code-driven changes
     * from user taps.
     */
    private var ignoreCheckChange: Boolean = false

    override fun createBinding(): ViewBinding {
        binding = VActivityUserMoreBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        relationType = intent.getIntExtra(EXTRA_RELATION_TYPE, 0)
    }

    override fun initListeners() {
        setToolbarTitle(AppResources.StringIds.Vo.getFormattedString())
        binding.llTitle.applyStatusBarPadding()
        binding.blackSwitch.isChecked = relationType.isEditorActionDone()
    }

    override fun initAdapters() {
        viewModel.blackUserLiveData.observe(this) { status -> handleBlackUserStatus(status) }
        viewModel.removeBlackUserLiveData.observe(this) { status -> handleRemoveBlackUserStatus(status) }
    }

    override fun initExtras() {
        // System back goes through sendResultAndFinish as well, so the caller gets relationType on
        // every exit path.
        onBackPressedDispatcher.addCallback(this) {
            sendResultAndFinish()
        }

        // Each user toggle sends one request, and the switch is then set again from the response
        // in the observers below.
        binding.blackSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreCheckChange) return@setOnCheckedChangeListener
            if (isChecked) {
                viewModel.blackUser(userId, true)
            } else {
                viewModel.removeBlackUser(userId, true)
            }
        }

        binding.lyTitleBar.ivBack.setSafeClickListener {
            sendResultAndFinish()
        }

        binding.reportOption.setSafeClickListener {
            // Opens the help screen with fixed type 4, passing the user id both as text and as a
            // number.
            UserLoginHelpActivity.start(
                this,
                4,
                userId.toString(),
                userId
            )
        }
    }

    private fun handleBlackUserStatus(status: NetStatus<ResponseUserInfo>?) {
        handleNetStatus(status) { info ->
            applyUserInfo(info)
        }

        // Runs after handleNetStatus for every emission, so status must not be null here; on ERROR
        // the block did not happen and the switch goes back to off.
        if (status!!.status == NetStatus.Status.ERROR) {
            setBlackChecked(false)
        }
    }

    private fun handleRemoveBlackUserStatus(status: NetStatus<Pair<Int, Int>>?) {
        handleNetStatus(status) { pair ->
            applyBlackUserResult(pair)
        }

        // On ERROR the unblock did not happen, so the switch goes back to on.
        if (status!!.status == NetStatus.Status.ERROR) {
            setBlackChecked(true)
        }
    }

    private fun applyUserInfo(info: ResponseUserInfo) {
        // The relation type from the response replaces the one passed in the intent, so the
        // returned result follows the server.
        relationType = info.relation_type
        setBlackChecked(true)
    }

    private fun applyBlackUserResult(result: Pair<Int, Int>) {
        // Only the second value of the pair is used as the new relation type; the first is
        // ignored.
        val relation = result.second.toInt()
        relationType = relation
        setBlackChecked(false)
    }

    private fun sendResultAndFinish() {
        val data = Intent().apply {
            // If no request finished, the value returned is still the one from
            // EXTRA_RELATION_TYPE, or 0 when that extra was absent.
            putExtra(resultKey, relationType)
        }
        setResult(RESULT_OK, data)
        finish()
    }

    private fun readUserId(): Long {
        return intent.getLongExtra(EXTRA_USER_ID, 0L)
    }

    private fun readResultKey(): String {
        return intent.getStringExtra(EXTRA_RESULT_CODE) ?: ""
    }

    // Updates the switch without triggering a block/unblock request
    private fun setBlackChecked(checked: Boolean) {
        // The change listener runs synchronously inside the isChecked assignment, so it sees the
        // flag set and sends no request; the flag is then cleared for real taps.
        ignoreCheckChange = true
        binding.blackSwitch.isChecked = checked
        ignoreCheckChange = false
    }
}
