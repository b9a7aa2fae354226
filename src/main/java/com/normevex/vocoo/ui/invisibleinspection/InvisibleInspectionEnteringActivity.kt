/*
 * Runs an entry screen that asks the server to start or resume an invisible inspection and plays a
 * short step animation at the same time, then enters the room. initContent reads the intent
 * extras. initObservers sends the start or resume request. initListeners fills in the steps and
 * starts the animation. The start and resume responses and the end of the animation each call
 * launchRoomIfReady. It goes on only when both a successful response and the finished animation
 * are present. Before joining, the inspection reason is either saved to AppPreferences or read
 * back from it, depending on the mode.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ActivityUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.ActivityInvisibleInspectionEnteringBinding
import com.normevex.vocoo.databinding.ItemInvisibleInspectionEnteringStepBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStart
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel
import common.http.models.NetStatus
import inspection.InspectionStatusRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InvisibleInspectionEnteringActivity : BaseActivity()
{
    private lateinit var binding: ActivityInvisibleInspectionEnteringBinding
    private var mode: String = MODE_START
    private var rid: String = ""
    private var recordId: String? = null
    private var reason: Int = 0
    private var remark: String? = null
    private var fromTag: String = ""

    private val viewModel: InvisibleInspectionViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }

    private var startInfo: InvisibleInspectionStart? = null
    /**
     * Set before the join coroutine starts, so the room is entered once per attempt. onCancel and
     * onError clear it, but onSuccess leaves it set.
     */
    private var launched = false

    /**
     * Turns true only when runStepAnimation completes. If lifecycleScope cancels that coroutine
     * first, it stays false and the room is never entered.
     */
    private var stepsFinished = false

    override fun createBinding(): ViewBinding
    {
        binding = ActivityInvisibleInspectionEnteringBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent()
    {
        // Missing extras fall back to start mode, an empty rid and a reason of 0.
        mode = intent.getStringExtra(EXTRA_MODE) ?: MODE_START
        rid = intent.getStringExtra(EXTRA_RID).orEmpty()
        reason = intent.getIntExtra(EXTRA_REASON, 0)
        remark = intent.getStringExtra(EXTRA_REMARK)
        recordId = intent.getStringExtra(EXTRA_RECORD_ID)
        fromTag = intent.getStringExtra(EXTRA_FROM_TAG) ?: ""
    }

    override fun initObservers()
    {
        // Depends on initContent having already filled mode, recordId and rid. With the defaults,
        // a start request with an empty rid would be sent.
        if (mode == MODE_RESUME)
        {
            viewModel.resumeInspection(recordId, false)
        }
        else
        {
            viewModel.startInspection(rid, reason, remark, false)
        }
    }

    override fun initListeners()
    {
        initSteps()
        lifecycleScope.launch { runStepAnimation() }
    }

    override fun initAdapters()
    {
        // Start and resume responses share one handler, so both feed the same launch path. The
        // status observer only stores successful status data.
        viewModel.startLiveData.observe(this) { status -> handleStartResult(status) }
        viewModel.resumeLiveData.observe(this) { status -> handleStartResult(status) }
        viewModel.statusLiveData.observe(this) { status ->
            if (status?.status == NetStatus.Status.SUCCESS)
            {
                val info: InvisibleInspectionStatus? = status.data
                info?.let { InspectionStatusRepository.saveStatus(it) }
            }
        }
    }

    private fun initSteps()
    {
        val steps = listOf(
            AppResources.StringIds.STEP_PERMISSION,
            AppResources.StringIds.STEP_PASSWORD,
            AppResources.StringIds.STEP_LINK,
            AppResources.StringIds.STEP_SUCCESS
        )
        // The four string ids are paired with the four bindings by index. Both lists must keep the
        // same length and order, or steps[index] fails.
        getStepBindings().forEachIndexed { index, stepBinding ->
            stepBinding.stepText.text = steps[index].getFormattedString()
            stepBinding.stepIcon.setImageResource(AppResources.DrawableRes.UNSELECTED_ICON)
        }
    }

    private fun getStepBindings(): List<ItemInvisibleInspectionEnteringStepBinding>
    {
        return listOf(
            binding.stepPermission,
            binding.stepPassword,
            binding.stepLink,
            binding.stepSuccess
        )
    }

    private fun handleStartResult(status: NetStatus<InvisibleInspectionStart>?)
    {
        // A null emission is ignored, and any status other than success or error does nothing.
        val result = status ?: return
        when (result.status)
        {
            NetStatus.Status.SUCCESS ->
            {
                startInfo = result.data
                launchRoomIfReady()
            }
            NetStatus.Status.ERROR ->
            {
                // The two error codes are checked independently. Whatever the code, the message is
                // shown and the screen closes.
                if (result.errorCode == ERROR_CODE_CLEAR_STATUS)
                {
                    InspectionStatusRepository.clear()
                }
                if (result.errorCode == ERROR_CODE_STATUS_REFRESH)
                {
                    viewModel.getStatus(false)
                }
                showToast(result.message)
                finish()
            }
            else -> Unit
        }
    }

    private suspend fun runStepAnimation()
    {
        // Marks only steps 0 to 2, about 1350 ms in total. The success step, index 3, is marked
        // later by launchRoomIfReady.
        repeat(3) { index ->
            delay(450)
            markStepDone(index)
        }
        stepsFinished = true
        launchRoomIfReady()
    }

    private fun markStepDone(index: Int)
    {
        // getOrNull turns an index outside the four steps into a no-op.
        val step = getStepBindings().getOrNull(index) ?: return
        step.stepIcon.setImageResource(AppResources.DrawableRes.SELECTED_ICON)
    }

    // Enters the room only once both the start response and the step animation are done.
    private fun launchRoomIfReady()
    {
        // Whichever of the two events arrives second does the launch. For example, if the response
        // arrives at 800 ms, this returns because stepsFinished is still false. When the animation
        // ends at about 1350 ms, the launch proceeds.
        val info = startInfo ?: return
        if (!stepsFinished || launched) return
        launched = true

        lifecycleScope.launch {
            markStepDone(3)
            // Keeps the success icon visible briefly before the room is joined.
            delay(260)

            // Must run before entering the room because its result is passed to the join call as
            // the cancel reason.
            val cancelReason = persistInspectionData(info)

            RoomManager.getInstance().enterInvisibleInspectionRoom(
                this@InvisibleInspectionEnteringActivity,
                fromTag.ifBlank { "InvisibleInspection" },
                info,
                cancelReason,
                object : RoomManager.JoinCallback {
                    override fun onSuccess(roomId: String) {
                        // Closes any open InvisibleInspectionRoomInfoActivity together with this
                        // screen.
                        ActivityUtils.finishActivity(InvisibleInspectionRoomInfoActivity::class.java)
                        finish()
                    }

                    override fun onCancel() {
                        // Clearing the flag lets a later call to launchRoomIfReady try again.
                        launched = false
                    }

                    override fun onError(msg: String?) {
                        launched = false
                        if (!msg.isNullOrBlank()) {
                            showToast(msg)
                        }
                    }
                }
            )
        }
    }

    private fun persistInspectionData(info: InvisibleInspectionStart): Int
    {
        // The local recordId shadows the field, which is why the resume branch reads this.recordId
        // as the fallback.
        val recordId = info.record_id?.trim()
        val chatRid = info.join_room_data?.join_room_info?.rid
        // Start mode stores the intent's reason under the record id and chat rid, then returns it.
        // Resume mode returns whatever reason was stored under that pair, using the intent's
        // record id when the response has none.
        return if (mode == MODE_START)
        {
            AppPreferences.getInstance().setInvisibleInspectionReason(recordId, chatRid, reason)
            reason
        }
        else
        {
            AppPreferences.getInstance().getInvisibleInspectionReason(recordId ?: this.recordId, chatRid)
        }
    }

    companion object
    {
        private const val EXTRA_MODE = "extra_mode"
        private const val EXTRA_RID = "extra_rid"
        private const val EXTRA_REASON = "extra_reason"
        private const val EXTRA_REMARK = "extra_remark"
        private const val EXTRA_RECORD_ID = "extra_record_id"
        private const val EXTRA_FROM_TAG = "extra_from_tag"

        private const val MODE_START = "start"
        private const val MODE_RESUME = "resume"
        // Server error codes: the first clears the saved inspection status, and the second
        // requests a status refresh before the screen closes.
        private const val ERROR_CODE_CLEAR_STATUS = 1200044
        private const val ERROR_CODE_STATUS_REFRESH = 1200046

        // Opens the screen in start mode. The rid, reason and remark are forwarded to the start
        // request.
        fun startNew(context: Context, rid: String, reason: Int, remark: String?, fromTag: String)
        {
            context.startActivity(
                Intent(context, InvisibleInspectionEnteringActivity::class.java)
                    .putExtra(EXTRA_MODE, MODE_START)
                    .putExtra(EXTRA_RID, rid)
                    .putExtra(EXTRA_REASON, reason)
                    .putExtra(EXTRA_REMARK, remark)
                    .putExtra(EXTRA_FROM_TAG, fromTag)
            )
        }

        // Opens the screen in resume mode with only a record id, so the reason comes from
        // AppPreferences instead of the intent.
        fun startResume(context: Context, recordId: String?, fromTag: String)
        {
            context.startActivity(
                Intent(context, InvisibleInspectionEnteringActivity::class.java)
                    .putExtra(EXTRA_MODE, MODE_RESUME)
                    .putExtra(EXTRA_RECORD_ID, recordId)
                    .putExtra(EXTRA_FROM_TAG, fromTag)
            )
        }
    }
}
