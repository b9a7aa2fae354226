/*
 * Shows a fixed-width dialog with an icon, a name and a detail text for a VIP privilege. All three
 * are read lazily from the fragment arguments, which the Factory's newInstance packs under three
 * keys. Any missing argument becomes an empty string, and the confirm button only dismisses the
 * dialog.
 */
package com.normevex.vocoo.ui.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.normevex.vocoo.databinding.DialogVipPrivilegeBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ui.common.BaseDialogFragment

class VipPrivilegeDialog : BaseDialogFragment() {
    private lateinit var binding: DialogVipPrivilegeBinding

    /**
     * 传递给 [DialogFragment.arguments] 的数据对象。[VipPrivilegeDialog] 依赖的数据。
     */
    private val iconUrl by lazy { arguments?.getString(KEY_ICON_URL) ?: "" }
    private val name by lazy { arguments?.getString(KEY_NAME) ?: "" }
    private val detailed by lazy { arguments?.getString(KEY_DETAILED) ?: "" }

    companion object Factory {
        const val KEY_ICON_URL = "iconUrl"
        const val KEY_NAME = "name"
        const val KEY_DETAILED = "detailed"

        /**
         * 使用此方法创建 [VipPrivilegeDialog] 实例，同时完成打包参数。
         *
         * @param name 会员特权的名字
         * @param detailed 会员特权的详细内容
         */
        fun newInstance(
            iconUrl: String,
            name: String,
            detailed: String
        ) = VipPrivilegeDialog().apply {
            // The values go into arguments rather than fields so they survive the system
            // recreating the fragment, which rebuilds it from this Bundle.
            this.arguments = Bundle().apply {
                putString(KEY_ICON_URL, iconUrl)
                putString(KEY_NAME, name)
                putString(KEY_DETAILED, detailed)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogVipPrivilegeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The width is set in onStart because the dialog window exists by then. 275 dp is
        // converted to pixels, while the height follows the content.
        dialog?.window?.setLayout(dpToPxApp(275), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindListeners() {
        binding.confirm.setDebouncedClickListener { dismiss() }
    }

    // 加载数据到 UI。
    override fun loadData() {
        binding.icon.loadImage(iconUrl)
        binding.name.text = name
        binding.detailed.text = detailed
    }

    override fun initToolbar() {
    }
}
