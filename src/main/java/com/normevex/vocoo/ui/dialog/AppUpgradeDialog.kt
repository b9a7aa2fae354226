/*
 * Shows an upgrade prompt built from a ResponseAppUpgradeData that newInstance stores in the
 * arguments. onCreateView restores that data and dismisses the dialog if it is absent. initToolbar
 * hides the close button for forced updates and fills in the release notes. The upgrade button
 * passes update_url to SchemeRouter. Outside touches and the back key do not close the dialog, so
 * a forced update leaves only the upgrade button.
 */
package com.normevex.vocoo.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogAppUpgradeBinding
import com.normevex.vocoo.ktx.setOnSafeClickListener
import com.normevex.vocoo.models.remote.response.ResponseAppUpgradeData
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseDialogFragment

class AppUpgradeDialog : BaseDialogFragment() {

    /**
     * binding and upgradeData are both assigned in onCreateView, and initToolbar and bindListeners
     * depend on them.
     */
    private lateinit var binding: DialogAppUpgradeBinding

    private var upgradeData: ResponseAppUpgradeData? = null

    @SuppressLint("CheckResult")
    override fun bindListeners() {

        binding.btnClose.setOnSafeClickListener { v ->
            dismissAllowingStateLoss()
        }

        // Navigating does not dismiss the dialog, so it stays up after the user leaves for the
        // update URL.
        binding.btnUpgrade.setOnSafeClickListener { v ->
            SchemeRouter.navigate(requireContext(), upgradeData?.update_url)
        }

    }

    override fun initToolbar() {
        upgradeData?.let {

            // A forced update hides the close button, which removes the only dismiss control.
            if (it.force_update) {
                binding.btnClose.visibility = View.GONE
            } else {
                binding.btnClose.visibility = View.VISIBLE
            }

            binding.tvNotesContent.text = it.update_content ?: ""
        }
    }

    override fun loadData() {

    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Returning true for the back key's ACTION_UP consumes that event, so it never reaches the
        // dialog's own back handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogAppUpgradeBinding.inflate(inflater, container, false)
        // The argument is read with a safe cast, so a missing or mismatched value leaves
        // upgradeData null.
        arguments?.apply {
            @Suppress("DEPRECATION")
            upgradeData = getSerializable(ARG_APP_UPGRADE_DATA) as? ResponseAppUpgradeData
        }
        // Without data the dialog dismisses itself, but it still returns its view.
        if (upgradeData == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    companion object {

        private const val ARG_APP_UPGRADE_DATA = "arg_app_upgrade_data"

        @JvmStatic
        fun newInstance(appUpgradeData: ResponseAppUpgradeData) = AppUpgradeDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_APP_UPGRADE_DATA, appUpgradeData)
            }
        }

    }

}
