/*
 * A bottom sheet with five switches for chat room effects and music settings. Each switch loads
 * its saved value from AppPreferences, writes changes back there, and shows an on or off toast.
 * The mic ANS switch also passes its new value to a ChatRoomViewModel. That view model is fetched
 * in onCreateView, so onCreateView must run before any listener fires.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomEffectsMusicBinding
import com.normevex.vocoo.ktx.applyViewPadding
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.utils.ToastUtils

class BottomEffectsMusicDialog : BaseBottomDialogFragment() {

    companion object {
        fun newInstance(): BottomEffectsMusicDialog {
            return BottomEffectsMusicDialog()
        }
    }

    /**
     * Tapping outside the sheet dismisses it.
     */
    override fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * The binding is set in onCreateView, so initViews, initListeners and refreshSwitches must not
     * run before it.
     */
    private lateinit var binding: DialogBottomChatroomRoomEffectsMusicBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomEffectsMusicBinding.inflate(inflater, container, false)
        // The view model is shared at application scope
        val owner = requireActivity().application as ViewModelStoreOwner
        val factory = ViewModelFactory.getInstance(requireActivity().application)
        // Any caller using the same owner and class gets the same instance, so the ANS change
        // reaches that shared view model.
        chatRoomViewModel = ViewModelProvider(owner, factory)
            .get(ChatRoomViewModel::class.java)
        return binding.root
    }

    override fun initViews() {
        binding.llDialogRoot.applyViewPadding(0)
        refreshSwitches()
    }

    /**
     * Mirrors the mic ANS switch. It starts true until refreshSwitches loads the saved preference.
     */
    private var noiseEnabled = true

    /**
     * Each listener persists first and then toasts. Only the mic ANS listener also affects the
     * view model.
     */
    override fun initListeners() {
        binding.switchEffectsVehicle.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance().isSwitchEffectsVehicleEnabled = isChecked
            if (!isChecked) {
                ToastUtils.showToastResId(AppResources.StringIds.effectsVehicleOff)
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.effectsVehicleOn)
            }
        }
        binding.switchEffectsGift.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance().isSwitchEffectsGiftEnabled = isChecked
            if (!isChecked) {
                ToastUtils.showToastResId(AppResources.StringIds.effectsGiftOff)
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.effectsGiftOn)
            }
        }
        binding.switchMusicVehicle.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance().isSwitchMusicVehicleEnabled = isChecked
            if (!isChecked) {
                ToastUtils.showToastResId(AppResources.StringIds.musicVehicleOff)
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.musicVehicleOn)
            }
        }
        binding.switchMusicGift.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance().isSwitchMusicGiftEnabled = isChecked
            if (!isChecked) {
                ToastUtils.showToastResId(AppResources.StringIds.musicGiftOff)
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.musicGiftOn)
            }
        }
        binding.switchMusicMicAns.setOnCheckedChangeListener { _, isChecked ->
            noiseEnabled = isChecked
            AppPreferences.getInstance().isSwitchMusicMicAnsEnabled = noiseEnabled
            if (!isChecked) {
                ToastUtils.showToastResId(AppResources.StringIds.musicMicAnsOff)
            } else {
                ToastUtils.showToastResId(AppResources.StringIds.musicMicAnsOn)
            }
            // Runs after the preference write, so the saved value and the view model get the same
            // flag.
            chatRoomViewModel.setNoiseEnableANSEnabled(noiseEnabled)
        }
    }

    /**
     * If this runs after initListeners, setting isChecked to a different value fires that switch's
     * listener. For example, if the saved ANS value changed from true to false, this shows the off
     * toast and calls setNoiseEnableANSEnabled(false).
     */
    fun refreshSwitches() {
        binding.switchEffectsVehicle.isChecked = AppPreferences.getInstance().isSwitchEffectsVehicleEnabled
        binding.switchEffectsGift.isChecked = AppPreferences.getInstance().isSwitchEffectsGiftEnabled
        binding.switchMusicVehicle.isChecked = AppPreferences.getInstance().isSwitchMusicVehicleEnabled
        binding.switchMusicGift.isChecked = AppPreferences.getInstance().isSwitchMusicGiftEnabled
        noiseEnabled = AppPreferences.getInstance().isSwitchMusicMicAnsEnabled
        binding.switchMusicMicAns.isChecked = noiseEnabled
    }
}
