/*
 * Shows one medal's icon, name and description in a dialog, with a single button for wearing or
 * taking off that medal. newInstance packs the medal fields into arguments, and loadData reads
 * them back and binds them. When the view model's center data lists the same medal id, that
 * entry's values win over the arguments. onViewReady observes center data and wear status, so
 * later updates rebind the medal or set the loading flag. bindMedal computes owned, worn and
 * canWear, refreshActionButton turns them into the button's look, and onActionClick checks the
 * same flags before asking the view model to toggle.
 */
package com.normevex.vocoo.ui.medal.dialog

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import base.widget.text.FontWeightTextView
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogMedalDetailBinding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.medal.ResponseMedalCenterData
import com.normevex.vocoo.ui.common.BaseDialogFragment
import com.normevex.vocoo.ui.medal.MedalSlotMapper
import com.normevex.vocoo.viewmodel.medal.MedalCenterViewModel
import com.normevex.vocoo.viewmodel.medal.ToggleWearResult
import common.http.models.NetStatus

class MedalDetailDialogFragment : BaseDialogFragment() {
    private lateinit var binding: DialogMedalDetailBinding
    /**
     * Scoped to the host activity, so this dialog shares center data and wear status with the
     * activity's other screens.
     */
    private val viewModel: MedalCenterViewModel by activityViewModels()
    /**
     * Saturation 0 maps every color to its gray level; built only on first access.
     */
    private val grayFilter: ColorMatrixColorFilter by lazy {
        ColorMatrix().apply { setSaturation(0f) }.let(::ColorMatrixColorFilter)
    }

    /**
     * Zero or below counts as no medal: onActionClick returns early and bindMedal never marks it
     * worn.
     */
    private var medalId: Long = 0L
    private var iconUrl: String? = null
    private var name: String = ""
    private var desc: String = ""
    /**
     * Argument value, used only when center data has no entry for medalId.
     */
    private var lit: Boolean = false
    private var guestMode: Boolean = false
    /**
     * owned, worn and canWear are rewritten by every bindMedal call and read by both
     * refreshActionButton and onActionClick.
     */
    private var owned: Boolean = false
    private var worn: Boolean = false
    private var canWear: Boolean = false
    private var loading: Boolean = false

    companion object {
        private const val ARG_MEDAL_ID_KEY = "medal_id"
        private const val ARG_ICON_URL_KEY = "icon_url"
        private const val ARG_NAME_KEY = "name"
        private const val ARG_DESC_KEY = "desc"
        private const val ARG_LIT_KEY = "lit"
        private const val ARG_GUEST_MODE_KEY = "guest_mode"

        /**
         * Null name or desc is stored as given; loadData turns it into an empty string.
         */
        fun newInstance(
            medalId: Long,
            iconUrl: String?,
            name: String?,
            desc: String?,
            lit: Boolean,
            guestMode: Boolean = false
        ): MedalDetailDialogFragment {
            return MedalDetailDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_MEDAL_ID_KEY, medalId)
                    putString(ARG_ICON_URL_KEY, iconUrl)
                    putString(ARG_NAME_KEY, name)
                    putString(ARG_DESC_KEY, desc)
                    putBoolean(ARG_LIT_KEY, lit)
                    putBoolean(ARG_GUEST_MODE_KEY, guestMode)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMedalDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initToolbar() = Unit

    override fun bindListeners() {
        // Allows dismissal even after the fragment's state has been saved, where dismiss would
        // throw.
        binding.ivClose.setDebouncedClickListener { dismissAllowingStateLoss() }
        binding.tvAction.setDebouncedClickListener { onActionClick() }
    }

    override fun loadData() {
        arguments?.let {
            medalId = it.getLong(ARG_MEDAL_ID_KEY, 0L)
            iconUrl = it.getString(ARG_ICON_URL_KEY)
            name = it.getString(ARG_NAME_KEY).orEmpty()
            desc = it.getString(ARG_DESC_KEY).orEmpty()
            lit = it.getBoolean(ARG_LIT_KEY, false)
            guestMode = it.getBoolean(ARG_GUEST_MODE_KEY, false)
        }
        // Binds at once with whatever center data is cached, possibly null, so argument values
        // show before any observer update.
        bindMedal(viewModel.centerDataLiveData.value)
    }

    override fun onViewReady() {
        // LiveData hands an already set value to a new observer, so bindMedal can run again here
        // with the same data.
        viewModel.centerDataLiveData.observe(viewLifecycleOwner, ::onCenterDataChanged)
        viewModel.wearStatusLiveData.observe(viewLifecycleOwner, ::onWearStatusChanged)
    }

    override fun onStart() {
        super.onStart()
        // Fixes the width at 264 dp converted to pixels while height wraps content; the window is
        // available by onStart.
        dialog?.window?.setLayout(dpToPxApp(264), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onActionClick() {
        // Mirrors the enabled rule in refreshActionButton, so nothing is sent while a request is
        // loading or for an unlit medal.
        if (guestMode || loading || medalId <= 0L || !owned) return
        // Example: three other medals worn gives canWear false, so only the toast appears and no
        // request is made.
        if (!worn && !canWear) {
            showToast(getFormattedString(R.string.medal_wear_limit_reached))
            return
        }
        // Only WEAR_LIMIT_REACHED gets feedback here; other results are ignored, and any change
        // comes back through the two observers.
        when (viewModel.toggleWearByMedalId(medalId, true)) {
            ToggleWearResult.SUBMITTED,
            ToggleWearResult.LOCKED,
            ToggleWearResult.DATA_UNAVAILABLE,
            ToggleWearResult.INVALID_MEDAL -> Unit

            ToggleWearResult.WEAR_LIMIT_REACHED -> showToast(getFormattedString(R.string.medal_wear_limit_reached))
        }
    }

    private fun onCenterDataChanged(data: ResponseMedalCenterData?) {
        bindMedal(data)
    }

    private fun onWearStatusChanged(status: NetStatus<*>) {
        // Any status other than LOADING clears the flag and re-enables the button.
        loading = status.status == NetStatus.Status.LOADING
        refreshActionButton()
    }

    private fun bindMedal(data: ResponseMedalCenterData?) {
        // Null data or no matching id leaves currentItem null, so every field below falls back to
        // its argument.
        val currentItem = data?.items?.firstOrNull { it.id == medalId }
        val resolvedIconUrl = currentItem?.icon_url ?: iconUrl
        // A blank name from center data also falls back to the argument name.
        val resolvedName = currentItem?.name.orEmpty().ifBlank { name }
        val resolvedDesc = currentItem?.description.orEmpty().ifBlank { desc }
        val resolvedLit = currentItem?.isLit ?: lit

        val slotIds = MedalSlotMapper.buildSlotMedalIds(data?.slot_metas)
        val wornIds = MedalSlotMapper.nonZeroIds(slotIds)
        val wornCount = wornIds.size
        // Needs a positive medalId and its presence in wornIds.
        val wornOnCurrent = medalId > 0L && wornIds.contains(medalId)
        // Another medal can only be worn while fewer than three are worn
        val canWearCurrent = wornOnCurrent || wornCount < 3

        // A medal counts as owned exactly when it is lit.
        owned = resolvedLit
        worn = wornOnCurrent
        canWear = canWearCurrent

        binding.ivMedal.loadImage(
            url = resolvedIconUrl,
            placeholder = R.drawable.shape_circle
        )
        binding.tvName.text = resolvedName
        binding.tvDesc.text = resolvedDesc
        binding.tvName.setTextColor(getColor(R.color.dialog_text_primary))
        binding.tvDesc.setTextColor(getColor(R.color.dialog_text_secondary))

        refreshActionButton()
    }

    private fun refreshActionButton() {
        // Guests never see the button, so the flags are not checked.
        if (guestMode) {
            binding.tvAction.isVisible = false
            return
        }

        binding.tvAction.isVisible = true
        // Example: owned, not worn, canWear true but loading true leaves it disabled until the
        // wear status changes.
        binding.tvAction.isEnabled = !loading && owned && (worn || canWear)

        // Branch order matters: an unlit medal shows its not-lit state before worn is checked, and
        // else covers owned, not worn, limit reached, which shows a red-outlined wear label on a
        // disabled button.
        when {
            !owned -> {
                binding.tvAction.text = getFormattedString(R.string.medal_not_lit)
                binding.tvAction.setBackgroundResource(R.drawable.shape_rectangle_stroke_20_red)
                binding.tvAction.setTextColor(getColor(R.color.red))
                binding.tvAction.typeface = FontWeightTextView.getRegularTypeface(requireContext())
            }

            worn -> {
                binding.tvAction.text = getFormattedString(R.string.medal_take_off)
                binding.tvAction.setBackgroundResource(R.drawable.shape_solid_rectangle_20_gray)
                binding.tvAction.setTextColor(getColor(R.color.text_message_noread))
                binding.tvAction.typeface = FontWeightTextView.getRegularTypeface(requireContext())
            }

            canWear -> {
                binding.tvAction.text = getFormattedString(R.string.medal_wear)
                binding.tvAction.setBackgroundResource(R.drawable.shape_main_button)
                binding.tvAction.setTextColor(getColor(R.color.white))
                binding.tvAction.typeface = FontWeightTextView.getSemiboldTypeface(requireContext())
            }

            else -> {
                binding.tvAction.text = getFormattedString(R.string.medal_wear)
                binding.tvAction.setBackgroundResource(R.drawable.shape_rectangle_stroke_20_red)
                binding.tvAction.setTextColor(getColor(R.color.red))
                binding.tvAction.typeface = FontWeightTextView.getRegularTypeface(requireContext())
            }
        }
    }
}
