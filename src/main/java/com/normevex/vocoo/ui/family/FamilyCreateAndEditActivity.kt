/*
 * Collects a family's cover, name, tag, introduction and join-review choice and submits them as a
 * new family or as an update of an existing one. The mode comes from editFamilyId, which
 * initContent reads from the intent extras. initListeners then fills the form in edit mode and
 * wires the counters, the tag preview, the cover picker and the review toggle. initObservers
 * reacts to the view model's config, create and update results. submit checks the form and calls
 * createFamily or updateFamily, and the matching observer finishes the activity on success.
 */
package com.normevex.vocoo.ui.family

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBinding
import com.luck.picture.lib.entity.LocalMedia
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityCreateFamilyBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadImage
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.family.FamilyCreateAndEditViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper

/**
 * Creates a family, or edits one when started through [newIntent] with the family's current info.
 * Create mode shows the coin cost from the create config and, on success, opens the new family's
 * home. Edit mode returns RESULT_OK with [EXTRA_EDIT_FAMILY_SUCCESS] so the home page refreshes.
 */
class FamilyCreateAndEditActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateFamilyBinding
    private val viewModel: FamilyCreateAndEditViewModel by viewModels()

    /**
     * 0 means create mode; only a positive id from the extras switches the screen to editing.
     */
    private var editFamilyId = 0L
    /**
     * Only feeds the tag preview; create mode falls back to level 1.
     */
    private var familyLevel = 1
    /** Cover already on the server (edit mode); kept when no new picture is picked. */
    private var coverUrl = ""
    /** Local path of a newly picked cover; blank until the user picks one. */
    private var coverLocalPath = ""
    /**
     * Defaults to no review in create mode. The two review rows set it, and updateReviewChoice
     * mirrors it on the icons.
     */
    private var joinNeedAudit = false
    /**
     * Replaced only when the picker returns a non-empty result, so cancelling keeps the earlier
     * pick and cover.
     */
    private val selectedMedia = ArrayList<LocalMedia>()

    private val isEditMode: Boolean get() = editFamilyId > 0L

    override fun createBinding(): ViewBinding {
        binding = ActivityCreateFamilyBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {
        // isEditMode depends on this value, so the extras must be read before the title, prefill
        // and config request use it.
        editFamilyId = intent.getLongExtra(EXTRA_FAMILY_ID, 0L)
        familyLevel = intent.getIntExtra(EXTRA_FAMILY_LEVEL, 1)
        coverUrl = intent.getStringExtra(EXTRA_FAMILY_COVER).orEmpty()
        joinNeedAudit = intent.getBooleanExtra(EXTRA_JOIN_NEED_AUDIT, false)
    }

    override fun initListeners() {
        binding.llTitle.applyStatusBarPadding()
        binding.lyTitleBar.ivBack.setOnClickListener { finish() }
        binding.lyTitleBar.tvTitle.text = getFormattedString(
            if (isEditMode) AppResources.StringIds.family_menu_edit_info
            else R.string.family_create_title
        )
        binding.createFamilyConsumeCoin.isVisible = !isEditMode
        binding.coverDisabledMask.isVisible = false

        // The fields are filled before the counters and tag preview are set up, so both start from
        // the prefilled text.
        if (isEditMode) {
            binding.editFamilyName.setText(intent.getStringExtra(EXTRA_FAMILY_NAME).orEmpty())
            binding.editTag.setText(intent.getStringExtra(EXTRA_FAMILY_TAG).orEmpty())
            binding.editBio.setText(intent.getStringExtra(EXTRA_FAMILY_INTRODUCTION).orEmpty())
            showCover(coverUrl)
        }
        // Example: a 7-character name shows 7/20, and the length filter stops input past 20
        // characters.
        watchCount(binding.editFamilyName, binding.tvFamilyNameCount, NAME_MAX_LENGTH)
        watchCount(binding.editBio, binding.tvBioCount, BIO_MAX_LENGTH)
        watchCount(binding.editTag, binding.tvTagCount, TAG_MAX_LENGTH)
        binding.editTag.doAfterTextChanged { updateTagPreview() }
        updateTagPreview()
        updateReviewChoice()

        binding.coverContainer.setDebouncedClickListener { pickCover() }
        binding.layoutReview.setOnClickListener {
            joinNeedAudit = true
            updateReviewChoice()
        }
        binding.layoutNoReview.setOnClickListener {
            joinNeedAudit = false
            updateReviewChoice()
        }
        binding.btnCreateFamily.setDebouncedClickListener { submit() }
    }

    override fun initObservers() {
        viewModel.createFamilyConfigLiveData.observe(this) { status ->
            handleNetStatus(status) { config ->
                binding.createFamilyCoinValue.text = config.createCostCoin.toString()
            }
        }
        viewModel.createFamilyLiveData.observe(this) { status ->
            handleNetStatus(status) { created ->
                val familyId = created.family?.familyId ?: 0L
                // The family id falls back to 0 when the response has no family, and that 0 is
                // still passed to the owner home.
                setResult(Activity.RESULT_OK)
                FamilyHomePageActivity.openOwnerHome(this, familyId)
                finish()
            }
        }
        viewModel.updateFamilyLiveData.observe(this) { status ->
            handleNetStatus(status) {
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_EDIT_FAMILY_SUCCESS, true))
                finish()
            }
        }
        // The coin cost is shown only in create mode, so the config is requested only there.
        if (!isEditMode) {
            viewModel.requestCreateFamilyConfig()
        }
    }

    private fun watchCount(input: EditText, counter: TextView, max: Int) {
        // Assigning the array replaces any filters already on the field.
        input.filters = arrayOf(android.text.InputFilter.LengthFilter(max))
        counter.text = "${input.text.length}/$max"
        input.doAfterTextChanged { counter.text = "${it?.length ?: 0}/$max" }
    }

    private fun updateTagPreview() {
        // The preview shows the trimmed tag, so "  ab " appears as "ab", the same value submit
        // sends.
        val tag = binding.editTag.text.toString().trim()
        binding.tvTagPreview.text = tag
        binding.familyLabelPreview.bind(familyLevel, tag)
    }

    private fun updateReviewChoice() {
        binding.ivReview.isSelected = joinNeedAudit
        binding.ivNoReview.isSelected = !joinNeedAudit
    }

    private fun pickCover() {
        PictureSelectHelper.openGalleryCropImageForResult(this, selectedMedia, false) { result ->
            if (result.isNotEmpty()) {
                selectedMedia.clear()
                selectedMedia.addAll(result)
                // A null crop path becomes blank, so showCover shows the add icon again and submit
                // falls back to coverUrl.
                coverLocalPath = PictureSelectHelper.firstCutPath(this, selectedMedia).orEmpty()
                showCover(coverLocalPath)
            }
        }
    }

    private fun showCover(path: String) {
        binding.ivCover.loadImage(path)
        // The add icon shows only while no cover path is set.
        binding.ivCoverAdd.isVisible = path.isBlank()
    }

    private fun submit() {
        val name = binding.editFamilyName.text.toString().trim()
        val tag = binding.editTag.text.toString().trim()
        val introduction = binding.editBio.text.toString().trim()
        // A cover is required from either source. In edit mode the existing coverUrl is enough; in
        // create mode no cover extra is passed, so a picked picture is needed.
        if (coverLocalPath.isBlank() && coverUrl.isBlank()) {
            showToastRes(R.string.family_cover_required)
            return
        }
        // The name is checked after trimming, so a name of only spaces counts as empty; tag and
        // introduction may be empty.
        if (name.isEmpty()) {
            showToastRes(R.string.family_name_required)
            return
        }
        if (isEditMode) {
            // Both cover values go to the view model, which gets a blank local path when no new
            // picture was picked.
            viewModel.updateFamily(editFamilyId, coverLocalPath, coverUrl, name, tag, introduction, joinNeedAudit)
        } else {
            viewModel.createFamily(coverLocalPath, name, tag, introduction, joinNeedAudit)
        }
    }

    /**
     * A named companion, so Java callers reach it as FACTORY.
     */
    companion object FACTORY {
        const val EXTRA_EDIT_FAMILY_SUCCESS = "extra_edit_family_success"
        private const val EXTRA_FAMILY_ID = "extra_family_id"
        private const val EXTRA_FAMILY_LEVEL = "extra_family_level"
        private const val EXTRA_FAMILY_NAME = "extra_family_name"
        private const val EXTRA_FAMILY_COVER = "extra_family_cover"
        private const val EXTRA_FAMILY_TAG = "extra_family_tag"
        private const val EXTRA_FAMILY_INTRODUCTION = "extra_family_introduction"
        private const val EXTRA_JOIN_NEED_AUDIT = "extra_join_need_audit"
        private const val NAME_MAX_LENGTH = 20
        private const val TAG_MAX_LENGTH = 6
        private const val BIO_MAX_LENGTH = 200

        /** Create mode. */
        fun createIntent(context: Context): Intent =
            Intent(context, FamilyCreateAndEditActivity::class.java)

        /** Edit mode, filled with the family's current info. */
        fun newIntent(context: Context, info: ResponseFamilyInfo): Intent =
            createIntent(context)
                .putExtra(EXTRA_FAMILY_ID, info.familyId)
                .putExtra(EXTRA_FAMILY_LEVEL, info.level)
                .putExtra(EXTRA_FAMILY_NAME, info.name)
                .putExtra(EXTRA_FAMILY_COVER, info.cover)
                .putExtra(EXTRA_FAMILY_TAG, info.tagText)
                .putExtra(EXTRA_FAMILY_INTRODUCTION, info.introduction)
                .putExtra(EXTRA_JOIN_NEED_AUDIT, info.joinNeedAudit)

        /**
         * Starts create mode with no extras, so editFamilyId stays 0.
         */
        fun startCreate(context: Context) {
            context.startActivity(createIntent(context))
        }

        /** Create mode, as the create-family link starts it. */
        fun start(context: Context) = startCreate(context)
    }
}
