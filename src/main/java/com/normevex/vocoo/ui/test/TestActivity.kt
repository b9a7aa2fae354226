/*
 * A test screen that wires buttons to image loading, dialogs, chat and profile navigation, web
 * pages, media picking and upload, SVGA playback and asset copying. Every listener uses the
 * binding built in createBinding. initPreferences builds the view model and svgaPlayer, and
 * initListeners then plays an animation with svgaPlayer, so initPreferences must run first or the
 * lateinit access throws. A media pick goes from onPickMediaClick through mediaPickerLauncher to
 * onPickerResult and handleSelectedMedia, which stores the cropped path in imageUrl for
 * uploadImage to pass to the view model. onDestroy releases svgaPlayer.
 */
package com.normevex.vocoo.ui.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import base.loader.ImageLoader
import base.widget.code.VerificationCodeView
import com.normevex.vocoo.AppConstants
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityTestBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.manager.gift.download.ResourceDownloadManager
import com.normevex.vocoo.manager.svga.SvgaPlayer
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.BottomExampleDialog
import com.normevex.vocoo.ui.dialog.ExampleDialog
import com.normevex.vocoo.ui.message.ChattingActivity
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.ui.user.UserMoreActivity
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.test.TestViewModel
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import common.utils.SoftKeyboardUtils
import common.utils.LogHelper
import common.utils.StringUtils
import java.io.File
import java.io.FileOutputStream

class TestActivity : BaseActivity() {

    /**
     * Assigned only in createBinding, and every later access assumes that ran first.
     */
    private lateinit var binding: ActivityTestBinding
    companion object {
        private const val TAG = "TestMarqueeActivityTag"

        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, TestActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Nullable, so uploadImage skips the upload through ?. when initPreferences has not assigned
     * it.
     */
    private var viewModel: TestViewModel? = null

    /**
     * Holds the cropped path of the last picked image. It stays null until a pick succeeds, and
     * until then uploadImage does nothing.
     */
    private var imageUrl: String? = null

    /**
     * Assigned in initPreferences, used in initListeners and released in onDestroy.
     */
    private lateinit var svgaPlayer: SvgaPlayer

    // 选中的媒体文件列表
    private val selectedMedia = ArrayList<LocalMedia>()

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. Results arrive in onPickerResult.
     */
    private val mediaPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPickerResult(result) }

    /**
     * Created once per activity instance and handed to SvgaPlayer in initPreferences.
     */
    private val svgaCache = SvgaPlayer.createCache()

    private val downloadManager = ResourceDownloadManager.getInstance(this)

    override fun createBinding(): ViewBinding {
        binding = ActivityTestBinding.inflate(layoutInflater)
        return binding
    }

    /**
     * Copies an asset into cacheDir under the same file name. The existence check compares only
     * the name, not the content, so an edited asset is not recopied while the old cache file
     * remains. A missing asset makes assets.open throw. use closes both streams even when the copy
     * fails.
     */
    fun copyAssetToCache(context: Context, assetName: String) {
        val fileName = assetName

        val outputFile = File(context.cacheDir, fileName)
        if (outputFile.exists()) return // 已存在，不复制

        context.assets.open(assetName).use { inputStream ->
            FileOutputStream(outputFile).use { outputStream ->
                inputStream.copyTo(outputStream)
            }
        }
    }

    override fun initState() {
        super.initState()
    }

    override fun initListeners() {

        applyStatusBarPadding(binding.llTitle)

        binding.lyTitleBar.tvTitle.setText("测试页面")
        binding.lyTitleBar.ivBack.setOnClickListener { closeActivity(it) }
        ImageHelper.load(
            binding.avatarImage,
            "2025/09/18/20250918_100652_d4d833fe-7011-4fe2-aaaa-42a226ef49f7.jpg"
        )

        // Both callbacks of this listener are empty, so completing or deleting the code triggers
        // nothing on this screen.
        binding.verificationCodeView.setInputCompleteListener(InputCompleteListener())

        // Needs svgaPlayer, which is assigned only in initPreferences.
        svgaPlayer.play("https://assets.example//static/image/avatar_frame/5122.svga", binding.svgaImageView)

    }

    override fun initPreferences() {
        val viewModelFactory = ViewModelFactory.getInstance(application)
        viewModel = ViewModelProvider(this, viewModelFactory)[TestViewModel::class.java]
        // The player shares the svgaCache and downloadManager held in fields, so all playback in
        // this activity goes through one cache.
        svgaPlayer = SvgaPlayer(this, svgaCache, downloadManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release, svgaPlayer must not be used again in this instance.
        svgaPlayer.release()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun initExtras() {
        // Registered inside initExtras rather than as a field. The Activity Result API throws
        // IllegalStateException if this runs after the activity is STARTED. The result is read
        // under "user_more", the same tag passed to launchUserMore.
        val previewResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onExtraResult(
                    "user_more",
                    result
                )
            }
        binding.llAvatarSet.setOnClickListener { onPickMediaClick(it) }
        binding.btnUpload.setOnClickListener { onUploadClick(it) }
        binding.btnDialog.setOnClickListener { onExampleDialogClick(it) }
        binding.btnBottomDialog.setOnClickListener { onShowBottomDialogClick(it) }

        binding.btnSend.setOnClickListener { onSendChatClick(it) }

        binding.btnSendHomePage.setOnClickListener { onOpenUserHomeClick(it) }

        binding.btnLoadHexagonImage.setOnClickListener{ onHexagonTestClick(it) }

        // Despite its name, this button launches UserMoreActivity for a result.
        binding.btnShowToast.setOnClickListener {
            launchUserMore(previewResultLauncher, "user_more", it)
        }


        binding.btnBottomCardDialog.setOnClickListener { onBottomDialogButtonClick(it) }


        // Both web view buttons use the debounced listener, which guards against opening the page
        // twice from quick repeat taps.
        binding.btnShowNav.setDebouncedClickListener { onShowNavClick(it)}

        binding.btnHideNav.setDebouncedClickListener { onHideNavClick(it)}
        binding.copy.setDebouncedClickListener { onCopyClick(it)}

        ImageHelper.loadBackground(binding.testBackground, "static/chatbox/20251125-154951.png")

    }

    private fun onCopyClick(it: View) {
        copyAssetToCache(this, "test_chat_room_bg_my99.png")
    }

    private fun onExtraResult(tag: String, result: ActivityResult) {
        // Only RESULT_OK results are read. The int extra defaults to 0 when absent, and the value
        // is not kept.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getIntExtra(tag, 0)
        }
    }

    private fun launchUserMore(launcher: ActivityResultLauncher<Intent>, tag: String, view: View) {
        // Launches with fixed arguments plus the tag, so onExtraResult can read the reply under
        // that key.
        val intent = UserMoreActivity.createIntent(this, 100001532L, 6, tag)
        launcher.launch(intent)
    }

    private fun onHexagonTestClick(view: View) {
        // The current time as a query parameter makes each click request a different URL.
        val randomParam = System.currentTimeMillis()
        val imageUrl = "https://picsum.photos/300/300?random=${randomParam}"

        ImageLoader.loadWithPlaceholder(
            binding.hexagonImageDefault,
            imageUrl,
            AppResources.DrawableRes.image_placeholder,
        )

        // 延迟更新BitmapShader
        binding.hexagonImageDefault.post {
            // post runs the refresh on the main thread after messages already queued, such as
            // layout. Nothing here waits for the image load to finish first.
            refreshBitmapShader()
        }

        // These values are read right after the load call, before the posted refresh runs.
        LogHelper.debug("HexagonTest","Corner radius: ${binding.hexagonImageDefault.cornerRadius}")
        LogHelper.debug("HexagonTest", "Background padding: ${binding.hexagonImageDefault.backgroundPadding}")
    }

    private fun refreshBitmapShader() {
        binding.hexagonImageDefault.refreshShader()
        LogHelper.debug("HexagonTest", "BitmapShader updated")
    }

    private fun onPickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a successful result is parsed. A cancelled picker leaves selectedMedia and
            // imageUrl as they were.
            val selectList = PictureSelector.obtainSelectorList(result.data)
            handleSelectedMedia(selectList)
        }
    }

    private fun onBottomDialogButtonClick(v: View) {
        // Shows the same dialog type under the same tag as showBottomExampleDialog.
        val dialog = BottomExampleDialog().apply {

        }
        dialog.show(
        supportFragmentManager,
        "BottomExampleDialog"
        )
    }

    private fun onShowNavClick(it: View) {
        // The typed text is passed as is, even when empty. The two nav handlers differ only in the
        // title bar and close icon flags.
        val originalUrl = binding.editUrl.text.toString()
        WebViewActivity.start(this, originalUrl, "", showTitleBar = true, showCloseIcon = true)
    }
    private fun onHideNavClick(it: View) {
        val originalUrl = binding.editUrl.text.toString()
        WebViewActivity.start(this, originalUrl, "", showTitleBar = false, showCloseIcon = false)
    }

    private fun onPickMediaClick(view: View) {
        // Passes the current selection back to the picker along with the launcher whose result
        // reaches onPickerResult.
        PictureSelectHelper.openGalleryCropLauncher(
            this,
            selectedMedia,
            true,
            mediaPickerLauncher
        )
    }

    private fun onUploadClick(view: View) {
        uploadImage()
    }

    private fun onExampleDialogClick(view: View) {
        showExampleDialog()
    }

    private fun onShowBottomDialogClick(view: View) {
        showBottomExampleDialog()
    }

    private fun onSendChatClick(view: View) {
        // Both fields are trimmed, and a blank value in either returns early. Only the id is
        // passed on to openUserChat.
        val id = binding.editId.text.toString().trim()
        val content = binding.editContent.text.toString().trim()

        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(content)) {
            return
        }
        ChattingActivity.openUserChat(this, id)
    }

    private fun onOpenUserHomeClick(view: View) {
        val id = binding.editId.text.toString().trim()
        // The id must parse as a Long; an empty or non-numeric id makes the click do nothing.
        val userId = id.toLongOrNull() ?: return
        UserHomePageActivity.start(this, userId)
    }




    private fun handleSelectedMedia(media: ArrayList<LocalMedia>?) {
        // A null or empty pick keeps the previous selection and image.
        if (media.isNullOrEmpty()) return

        // Clearing before adding makes selectedMedia hold exactly the latest pick, which the next
        // onPickMediaClick passes to the picker.
        selectedMedia.clear()
        selectedMedia.addAll(media)

        // Relies on firstCutPath returning a path. A null return throws NullPointerException here.
        val fullUrl = PictureSelectHelper.firstCutPath(this, selectedMedia)!!
        setImageUrl(fullUrl)

    }


    private fun setImageUrl(url: String) {
        imageUrl = url
        // Shows the resource from AppConstants.getTitleRes(1) as the placeholder while the picked
        // image loads.
        ImageLoader.loadWithPlaceholder(binding.avatarImage, imageUrl, AppConstants.getTitleRes(1))
    }

    private fun showBottomExampleDialog() {
        val dialog = BottomExampleDialog().apply {

        }
        dialog.show(
            supportFragmentManager,
            "BottomExampleDialog"
        )

    }


    private fun showExampleDialog() {
        val dialog = ExampleDialog()
        dialog.show(
            supportFragmentManager,
            "ExampleDialog"
        )

    }

    /**
     * Waits 300 ms through the edit text's handler before asking for the keyboard.
     */
    private fun showKeyboardDelayed() {
        binding.verificationCodeView.editText.postDelayed({
            showKeyboard()
        }, 300)
    }

    private fun showKeyboard() {
        // Guards the delayed callback, which may fire after the activity has begun finishing or
        // has been destroyed.
        if (!isFinishing && !isDestroyed) {
            SoftKeyboardUtils.showKeyboard(binding.verificationCodeView.editText, this)
        }
    }

    class InputCompleteListener: VerificationCodeView.InputCompleteListener {
        override fun inputComplete() {
        }

        override fun deleteContent() {
        }
    }

    private fun uploadImage() {
        // TextUtils.isEmpty treats both null and "" as empty, so the !! below runs only on a
        // non-empty path.
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }

        viewModel?.startUploadProcess(imageUrl!!)
    }
}
