/*
 * Shows one switch for the invisible inspection mode and keeps it in step with the server. A
 * status request is made when observers are set up and again on every resume after the first.
 * Results from both the status and mode LiveData go through applyStatus, which keeps the last
 * status in the status field and redraws the switch. Successful results are also saved to
 * InspectionStatusRepository. Toggling the switch calls updateMode, and a successful mode change
 * triggers a fresh status fetch.
 */
package com.normevex.vocoo.ui.invisibleinspection

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityInvisibleInspectionBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.InvisibleInspectionViewModel
import common.http.models.NetStatus
import inspection.InspectionStatusRepository

class InvisibleInspectionActivity : BaseActivity() {
    companion object {
        /**
         * Error code from the status request that is handled as a missing permission instead of a
         * general error.
         */
        private const val PERMISSION_ERROR_CODE = 1200044

        fun start(context: Context) {
            context.startActivity(Intent(context, InvisibleInspectionActivity::class.java))
        }
    }

    private lateinit var binding: ActivityInvisibleInspectionBinding
    private val viewModel by viewModels<InvisibleInspectionViewModel> { createViewModelFactory(this) }

    /**
     * Last status drawn by applyStatus, used to put the switch back when a toggle is refused or a
     * mode change fails.
     */
    private var status: InvisibleInspectionStatus? = null
    /**
     * True only while applyStatus sets the switch, so the checked-change listener ignores those
     * programmatic changes.
     */
    private var isUpdatingUi = false
    /**
     * Lets the first onResume pass without a request, because initObservers already asked for the
     * status; only later resumes refetch.
     */
    private var hasResumed = false
    /**
     * Makes the no-permission toast from status results appear once, until a status with
     * permission arrives and applyStatus resets this flag.
     */
    private var permissionPromptShown = false

    override fun createBinding(): ViewBinding {
        binding = ActivityInvisibleInspectionBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        viewModel.getStatus(true)
    }

    override fun initListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Pads the title bar by the status bar height so its content sits below the status
            // bar.
            view.setPadding(0, statusBarInsets.top, 0, 0)
            insets
        }
        setToolbarTitle(getFormattedString(AppResources.StringIds.invisibleInspectionTitle))
        // Starts with the switch unchecked and disabled until the first status arrives.
        applyStatus(null)
    }

    override fun initAdapters() {
        viewModel.statusLiveData.observe(this) { netStatus ->
            // Permission error: drop the cached status and show the mode as unavailable
            if (netStatus?.status == NetStatus.Status.ERROR &&
                netStatus.errorCode == PERMISSION_ERROR_CODE
            ) {
                InspectionStatusRepository.clear()
                // If no status has been drawn yet, status is null, the copy is skipped, and
                // applyStatus(null) leaves the switch off and disabled.
                applyStatus(status?.copy(false, false, "0", "0"))
            }
            handleNetStatus(netStatus) { data ->
                applyStatus(data)
                InspectionStatusRepository.saveStatus(data)
                if (data.has_permission != true && !permissionPromptShown) {
                    permissionPromptShown = true
                    showToast(getFormattedString(AppResources.StringIds.noInspectionPermission))
                }
            }
        }
        viewModel.modeLiveData.observe(this) { netStatus ->
            if (netStatus?.status == NetStatus.Status.ERROR) {
                // A failed mode change re-applies the last status, which turns the switch back to
                // its state before the user toggled it.
                applyStatus(status)
            }
            handleNetStatus(netStatus) { data ->
                applyStatus(data)
                InspectionStatusRepository.saveStatus(data)
                // Refetches the status after a successful change so the screen follows the
                // server's state.
                viewModel.getStatus(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed) {
            hasResumed = true
            return
        }
        viewModel.getStatus(false)
    }

    override fun initExtras() {
        binding.recordsTitle.setDebouncedClickListener {
            InvisibleInspectionRecordsActivity.start(this)
        }
        binding.modeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isUpdatingUi) {
                // Ignores changes that applyStatus makes itself.
                return@setOnCheckedChangeListener
            }
            val currentStatus = status
            if (currentStatus?.has_permission != true) {
                showToast(getFormattedString(AppResources.StringIds.noInspectionPermission))
                // The user's toggle is refused, so re-applying the current status flips the switch
                // back.
                applyStatus(currentStatus)
                return@setOnCheckedChangeListener
            }
            viewModel.updateMode(isChecked)
        }
    }

    private fun applyStatus(status: InvisibleInspectionStatus?) {
        this.status = status
        val hasPermission = status?.has_permission == true
        // The mode only shows as on with permission. For example, has_permission false with
        // mode_enabled true gives an unchecked, disabled switch at 0.45 alpha.
        val modeEnabled = hasPermission && status?.mode_enabled == true
        if (hasPermission) {
            permissionPromptShown = false
        }
        // Keeps the switch listener from reacting to state set here
        isUpdatingUi = true
        binding.modeSwitch.isChecked = modeEnabled
        binding.modeSwitch.isEnabled = hasPermission
        binding.modeSwitch.alpha = if (hasPermission) 1f else 0.45f
        // Skips the toggle animation so programmatic state changes appear at once.
        binding.modeSwitch.jumpDrawablesToCurrentState()
        isUpdatingUi = false
    }

    private fun createViewModelFactory(activity: InvisibleInspectionActivity): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(activity.application)
    }
}
