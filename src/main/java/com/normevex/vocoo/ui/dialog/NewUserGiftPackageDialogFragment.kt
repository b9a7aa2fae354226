/*
 * Shows a gift-package dialog that taps outside cannot close, built from a
 * NewUserGiftRewardDisplayResponse that newInstance stores in the fragment arguments. onCreateView
 * inflates the binding and reads that argument into rewardData, dismissing when it is missing.
 * loadData then fills the description, sets up a six-span reward grid and mirrors the background
 * for Ar. onStart stretches the window to full width.
 */
package com.normevex.vocoo.ui.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.normevex.vocoo.databinding.DialogNewUserGiftPackagePlaceholderBinding
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.models.remote.response.account.NewUserGiftRewardDisplayResponse
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.dialog.adapter.NewUserGiftPackageRewardAdapter
import com.normevex.vocoo.utils.LanguageUtils

/**
 * 新手礼包弹窗
 */
class NewUserGiftPackageDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_GIFT_PACKAGE_DATA = "arg_gift_package_data"
        /**
         * Six spans per row: the first HEAD_SPAN_LIMIT items take HEAD_SPAN (3) each, so two fill
         * the first row, and later items take TAIL_SPAN (2), three per row; e.g. 5 rewards lay out
         * as 2 then 3.
         */
        private const val SPAN_COUNT = 6
        private const val HEAD_SPAN_LIMIT = 2
        private const val HEAD_SPAN = 3
        private const val TAIL_SPAN = 2

        fun newInstance(data: NewUserGiftRewardDisplayResponse): NewUserGiftPackageDialogFragment {
            return NewUserGiftPackageDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_GIFT_PACKAGE_DATA, data)
                }
            }
        }

        /**
         * Compares the stored language code with Language entry names, ignoring case, so "ar"
         * gives Ar; any code with no matching entry falls back to En.
         */
        private fun resolveUserLanguage(): Language {
            val languageCode = LanguageUtils.getUserSetLanguage()
            return Language.entries.firstOrNull {
                it.name.equals(languageCode, ignoreCase = true)
            } ?: Language.En
        }
    }

    private lateinit var binding: DialogNewUserGiftPackagePlaceholderBinding
    private val rewardAdapterLazy by lazy { NewUserGiftPackageRewardAdapter() }
    private val languageLazy by lazy { resolveUserLanguage() }
    private var rewardData: NewUserGiftRewardDisplayResponse? = null

    /**
     * API 33 and up use the typed getSerializable overload; older levels use the untyped one with
     * a safe cast, so a value of the wrong type yields null.
     */
    @Suppress("DEPRECATION")
    private fun resolveRewardArg(): NewUserGiftRewardDisplayResponse? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                ARG_GIFT_PACKAGE_DATA,
                NewUserGiftRewardDisplayResponse::class.java
            )
        } else {
            arguments?.getSerializable(ARG_GIFT_PACKAGE_DATA) as? NewUserGiftRewardDisplayResponse
        }
    }

    override fun initToolbar() {
    }

    override fun isCanceledOnTouchOutside(): Boolean = false

    override fun bindListeners() {
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        // Reads the rewardData that onCreateView set; a null response shows an empty description
        // and, below, an empty grid.
        binding.content.text = rewardData?.desc ?: ""

        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when {
                    position < HEAD_SPAN_LIMIT -> HEAD_SPAN
                    else -> TAIL_SPAN
                }
            }
        }

        binding.rewardRecyclerView.layoutManager = layoutManager
        binding.rewardRecyclerView.adapter = rewardAdapterLazy
        rewardAdapterLazy.submitList(rewardData?.rewards ?: emptyList())
        binding.dialogBg.scaleX = if (languageLazy == Language.Ar) {
            -1f // 左右镜像
        } else {
            1f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNewUserGiftPackagePlaceholderBinding.inflate(inflater, container, false)
        rewardData = resolveRewardArg()
        // The view is still returned after dismissing, so loadData may run with null data, which
        // it renders as empty.
        if (rewardData == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists: full width, with height following the
        // content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
