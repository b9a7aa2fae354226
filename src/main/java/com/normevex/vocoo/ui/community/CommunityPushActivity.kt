/*
 * Builds the screen for composing a community post: a title, a body, up to nine pictures and
 * optional tags, sent through CommunityViewModel. The picture row is one RecyclerView fed by a
 * QuickAdapterHelper that joins the picture adapter with a one-item adapter acting as an add
 * button. The add button is removed when nine pictures are reached and put back when there is room
 * again. selectedMedia tracks the same pictures as the picture adapter, so counts and
 * position-based deletes line up. Pictures come from an EventBus list or from the picker result,
 * and a successful push closes the screen half a second after a toast.
 */
package com.normevex.vocoo.ui.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VActivityCommunityPushBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.community.adapter.CommunityAddPictureAdapter
import com.normevex.vocoo.ui.community.adapter.CommunityTagAdapter
import com.normevex.vocoo.ui.dialog.SingleImageDialog
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommunityPushActivity : BaseActivity() {
    companion object {
        /**
         * Opens the screen with no extras, so every post starts empty.
         */
        fun start(context: Context) {
            val intent = Intent(context, CommunityPushActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: VActivityCommunityPushBinding

    private val viewModel: CommunityViewModel by viewModels {
        ViewModelFactory.getInstance(application)
    }

    private val pictureAdapter: CommunityAddPictureAdapter by lazy {
        CommunityAddPictureAdapter()
    }

    /**
     * Reuses CommunityAddPictureAdapter with one blank LocalMedia as its only item, so it shows a
     * single tile whose click opens the picker instead of a preview.
     */
    private val addButtonAdapter: CommunityAddPictureAdapter by lazy {
        CommunityAddPictureAdapter().apply {
            submitList(listOf(LocalMedia()))
        }
    }

    private val tagAdapter: CommunityTagAdapter by lazy {
        CommunityTagAdapter().apply { submitList(loadTags(this@CommunityPushActivity)) }
    }

    /**
     * The helper's adapter joins pictureAdapter with any adapters added after it; addAfterAdapter
     * and removeAdapter show or hide the add tile after the pictures.
     */
    private val dragHelper: QuickAdapterHelper by lazy {
        QuickAdapterHelper.Builder(pictureAdapter)
            .build()
    }

    /**
     * Its size drives the nine-picture limit and the picker's remaining quota, so it must be
     * changed together with pictureAdapter.
     */
    private val selectedMedia = arrayListOf<LocalMedia>()

    /**
     * The launcher is registered as a property initializer because the Activity Result API needs
     * registration before the activity is started; results other than RESULT_OK are ignored.
     */
    private val pickerLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val list = PictureSelector.obtainSelectorList(result.data)
            addPictures(list)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = VActivityCommunityPushBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        super.initListeners()
        // The length filter caps the title at 100 characters, which matches the counter's
        // denominator.
        binding.title.filters = arrayOf(InputFilter.LengthFilter(100))
        binding.titleNumber.text = "0/100"
        applyBottomInsetPadding(binding.bottomBar)
        applyStatusBarPadding(binding.titleLayout)
        binding.pictureList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The list gets the helper's joined adapter, not pictureAdapter alone, so the add tile can
        // sit after the pictures.
        binding.pictureList.adapter = dragHelper.adapter
        addButtonAdapter.setOnItemClickListener { _, _, _ ->
            requestPickImages()
        }
        // The position is taken as an index in both lists because pictures are appended to both in
        // the same order. For example, deleting one of nine pictures leaves eight, so the tile
        // returns.
        pictureAdapter.addOnItemChildClickListener(AppResources.ViewIds.delete) { _, _, position ->
            selectedMedia.removeAt(position)
            pictureAdapter.removeAt(position)
            // Bring the add button back once there is room for more pictures
            if (selectedMedia.size < 9) {
                dragHelper.addAfterAdapter(addButtonAdapter)
            }
        }
        binding.tagList.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.tagList.adapter = tagAdapter
    }

    override fun initAdapters() {
        // A list sent under this key fills the picture adapter and is appended to selectedMedia;
        // the add tile is attached only if the list has fewer than nine items.
        EventBus.observe<ArrayList<LocalMedia>>("KEY_PICTURE_LIST", lifecycleScope, true) { list ->
            selectedMedia.addAll(list)
            pictureAdapter.submitList(list)
            // itemCount comes from the joined adapter, so the add tile counts too; the ?: 1
            // fallback gives position 0 when no adapter is set.
            binding.pictureList.smoothScrollToPosition(
                (binding.pictureList.adapter?.itemCount ?: 1) - 1
            )
            if (list.size < 9) {
                dragHelper.addAfterAdapter(addButtonAdapter)
            }
        }

        // On the state handleNetStatus passes to its block, the root view is disabled, a success
        // toast shows, and finish runs 500 ms later inside lifecycleScope.
        viewModel.pushState.observe(this) { state ->
            handleNetStatus(state) {
                binding.root.isEnabled = false
                showToast(getString(AppResources.StringIds.communityPushSuccess))
                lifecycleScope.launch {
                    delay(500)
                    finish()
                }
            }
        }
    }

    override fun initExtras() {
        binding.title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // A null editable resets the counter to 0/100; otherwise the counter shows the current
            // length, for example 12/100.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    binding.titleNumber.text = "${editable.length}/100"
                } else {
                    binding.titleNumber.text = "0/100"
                }
            }
        })

        binding.contentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Works like the title counter but against 500; no length filter is set on this field
            // here.
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    binding.contentNumber.text = "${editable.length}/500"
                } else {
                    binding.contentNumber.text = "0/500"
                }
            }
        })

        // getItem may return null for a position that is no longer valid, so the preview opens
        // only for an existing item and uses the path bestPath picks.
        pictureAdapter.addOnDebouncedChildClick(AppResources.ViewIds.picture) { _, _, position ->
            val media = pictureAdapter.getItem(position)
            if (media != null) {
                val path = PictureSelectHelper.bestPath(this, media)
                val dialog = SingleImageDialog(path)
                dialog.show(supportFragmentManager, "SingleImageDialog")
            }
        }
        binding.pushLayout.setDebouncedClickListener {
            // The title is checked first, then the pictures; the content may be empty and tags are
            // optional, so only tags marked selected send their ids.
            val title = binding.title.text.toString()
            val content = binding.contentInput.text.toString()
            if (title.isBlank()) {
                showToastRes(AppResources.StringIds.communityTitleEmpty)
                return@setDebouncedClickListener
            }

            val selectedTags = tagAdapter.items.filter { it.selected }
            val tagIds = selectedTags.map { it.id }.toCollection(arrayListOf())

            if (pictureAdapter.items.isEmpty()) {
                showToastRes(AppResources.StringIds.communityPictureEmpty)
                return@setDebouncedClickListener
            }

            // Paths are resolved in adapter order, so the order shown is the order sent.
            val imagePaths = pictureAdapter.items.map { media ->
                PictureSelectHelper.bestPath(this, media)
            }
            viewModel.pushCommunity(title, content, imagePaths, tagIds)
        }
    }

    /**
     * A null or empty picker result changes nothing. With seven pictures and a quota of two,
     * adding two reaches nine and removes the tile; the scroll runs in addAll's callback, after
     * the new items are in the list.
     */
    private fun addPictures(list: ArrayList<LocalMedia>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        selectedMedia.addAll(list)
        pictureAdapter.addAll(list) {
            binding.pictureList.smoothScrollToPosition(
                (binding.pictureList.adapter?.itemCount ?: 1) - 1
            )
        }
        // At most 9 pictures: hide the add button when the limit is reached
        if (selectedMedia.size >= 9) {
            dragHelper.removeAdapter(addButtonAdapter)
        }
    }

    /**
     * Names and ids are paired by index. A name with no matching id is dropped and extra ids are
     * ignored, so 5 names and 4 ids yield 4 tags.
     */
    private fun loadTags(context: Context): List<CommunityTagAdapter.CommunityTAG> {
        val names = context.resources.getStringArray(AppResources.ArrayResources.communityTagNames)
        val ids = context.resources.getIntArray(AppResources.ArrayResources.communityTagIds)
        return names.indices.mapNotNull { index ->
            val tagId = ids.getOrNull(index) ?: return@mapNotNull null
            CommunityTagAdapter.CommunityTAG(names[index], tagId)
        }
    }

    private fun requestPickImages() {
        // The permission request suspends inside lifecycleScope; if it is denied, the picker never
        // opens.
        lifecycleScope.launch {
            val granted =
                PermissionHelper.requestThirdPermission(this@CommunityPushActivity, lifecycleScope)

            if (!granted) {
                return@launch
            }
            // The quota is 9 minus the pictures already chosen, so with three selected the picker
            // allows six more.
            PictureSelectHelper.openGalleryMultiLauncher(
                this@CommunityPushActivity,
                arrayListOf(),
                false,
                9 - selectedMedia.size,
                pickerLauncher
            )
        }
    }

    // Hides the keyboard when a touch lands outside the focused input
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                // Raw screen coordinates are compared with the field's global visible rect, which
                // is also in screen coordinates.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        // The event is always passed on, so a tap outside the field still reaches its target after
        // the keyboard hides.
        return super.dispatchTouchEvent(ev)
    }
}
