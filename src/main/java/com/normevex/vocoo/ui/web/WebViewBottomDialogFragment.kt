/*
 * Shows a web page in a bottom sheet two thirds of the screen tall and turns the page's requests
 * into native actions: back navigation, purchases through RechargeViewModel, wallet product lists
 * through WalletViewModel, saving base64 images to the gallery, sharing links and file uploads.
 * The URL travels in the arguments bundle built by Factory and is read in onCreate. loadInitialUrl
 * then needs both that URL and the inflated binding. Product lists and recharge results come back
 * through LiveData and are pushed into the page. File chooser requests keep the WebView's
 * callback, launch an activity, and onActivityResult answers and clears it.
 */
package com.normevex.vocoo.ui.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogBottomWebViewBinding
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.hasCustomScheme
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.scheme.SchemeRouter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import com.normevex.vocoo.widget.CustomWebViewWidget
import common.utils.LogHelper
import common.utils.ToastUtils
import io.ktor.util.decodeBase64Bytes
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class WebViewBottomDialogFragment : BaseBottomDialogFragment() {

    companion object {
        /**
         * Shared factory instance; callers build the sheet through FACTORY.createFragment(url) so
         * the URL always lands in the arguments bundle.
         */
        val FACTORY = Factory()

        private const val URL_KEY = "url"
        /**
         * Camera, video, recorder and picker launches all share this code, so onActivityResult
         * cannot tell them apart. It decides only by which callback field is set.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 1001
        private const val HEIGHT_RATIO = 2f / 3f
        private const val TAG = "WebViewBottomDialogFragment"
    }

    class Factory {
        fun createFragment(url: String): WebViewBottomDialogFragment {
            return WebViewBottomDialogFragment().apply {
                arguments = bundleOf(URL_KEY to url)
            }
        }
    }

    /**
     * Example: a 2400 px tall screen gives 2400 × 2/3 = 1600 px; toInt truncates any fraction.
     */
    override fun getSheetHeight() = (resources.displayMetrics.heightPixels * HEIGHT_RATIO).toInt()

    override fun getBackgroundRes() = R.drawable.Zf

    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity. It is created on first access.
     */
    private val walletViewModel by activityViewModels<WalletViewModel> { createViewModelFactory() }
    /**
     * Built on first access with requireActivity(), so the first use must happen while the
     * fragment is attached.
     */
    private val rechargeViewModel by lazy { createRechargeViewModel() }

    private var binding: DialogBottomWebViewBinding? = null
    /**
     * Keeps the web view from being released twice across onDestroyView and onDestroy.
     * onCreateView clears it for each new view.
     */
    private var webViewReleased = false
    /**
     * Pending answer for the page's file input. It must receive a value, or null, before it is
     * replaced or dropped.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileCallback: ValueCallback<Uri>? = null
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT. It is used as the result when the capture
     * activity returns no data.
     */
    private var cameraOutputUri: Uri? = null
    /**
     * Stays empty until onCreate reads the argument; an empty value makes loadInitialUrl close the
     * sheet.
     */
    private var url: String = ""


    override fun initData() {
        loadInitialUrl()
    }

    override fun initViews() {
        setupWebView()
    }

    override fun initObservers() {
        // Each emission is serialised with Gson and re-parsed as a JSONArray before being sent to
        // the page. Updates arrive only while the view lifecycle is active.
        getWalletViewModelInstance().productListLiveData.observe(viewLifecycleOwner) { array ->
            val jsonArray = JSONArray(GsonUtils.toJson(array))
            requireBinding().webView.sendNativeResponse(jsonArray)
        }

        // The block given to handleNetStatus shows a toast and asks the page to reload its wallet.
        getRechargeViewModelInstance().rechargeResultLiveData.observe(viewLifecycleOwner) { state ->
            handleNetStatus(state) {
                LogHelper.verbose(TAG, "WebViewBottomDialogFragment recharge success")
                ToastUtils.showToastMessage(R.string.wq.getFormattedString())
                requireBinding().webView.requestWalletRefresh()
            }
        }
    }


    private fun setupWebView() {
        // Routes the page's file inputs to onShowFileChooser below.
        requireBinding().webView.setWebChromeClient(FileChooserClient())
        requireBinding().webView.stateListener = (object : CustomWebViewWidget.StateListener {
            override fun onBack() {
                lifecycleScope.launch {
                    // Walks back through the page history first and closes the sheet only when
                    // there is none. dismissAllowingStateLoss avoids failing if state was already
                    // saved.
                    if (requireBinding().webView.canGoBack()) {
                        requireBinding().webView.goBack()
                    } else {
                        dismissAllowingStateLoss()
                    }
                }
            }

            override fun onPurchaseRequested(productId: String) {
                lifecycleScope.launch {
                    val viewModel = getRechargeViewModelInstance()
                    viewModel.googlePay(requireActivity(), productId)
                }
            }

            override fun onIapProductsRequested(iapProducts: String) {
               lifecycleScope.launch {
                   // The product list is not returned here. It reaches the page through the
                   // productListLiveData observer in initObservers.
                   getWalletViewModelInstance().getWallet(listOf(1))
               }
            }

            override fun onSavePicture(data: String) {
                lifecycleScope.launch {
                    showLoading()
                    // Decoding runs on the IO dispatcher so a large image does not block the main
                    // thread.
                    val bytes = withContext(Dispatchers.IO) {
                        data.decodeBase64Bytes()
                    }
                    val uri = ImageGallerySaver.saveBytesToGalleryWithDefaults(
                        context = requireContext(),
                        scope = lifecycleScope,
                        bytes = bytes
                    )
                    dismissLoading()
                    // The loading view is hidden whatever the outcome; the toast only appears when
                    // a gallery URI came back.
                    if (uri != null) {
                        ToastUtils.showToastResId(R.string.H6)
                    }
                }
            }

            override fun onShareLink(url: String) {
                shareText(url)
            }

            override fun onCloseBack() {
                lifecycleScope.launch {
                    dismissAllowingStateLoss()
                }
            }

            override fun onDismiss() {
                // The loading view follows the page lifecycle: shown on start, hidden on finish or
                // dismiss.
                requireBinding().loadingView.visibility = View.GONE
            }

            override fun onPageStarted() {
                requireBinding().loadingView.visibility = View.VISIBLE
            }

            override fun onPageFinished() {
                requireBinding().loadingView.visibility = View.GONE
            }
        })
    }

    private fun shareText(text: String) {
        // Any exception while launching the share chooser is logged and reported with a toast
        // instead of propagating.
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, text)
            }
            startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e: Exception) {
            LogHelper.info(TAG, e.message ?: "share not more")
            ToastUtils.showToastResId(R.string.ok)
        }
    }

    private fun loadInitialUrl() {
        // A blank URL leaves nothing to show, so the sheet closes at once.
        if (url.isBlank()) {
            dismissAllowingStateLoss()
            return
        }
        // URLs with a custom scheme go to SchemeRouter instead of the web view, and the sheet
        // closes.
        if (url.hasCustomScheme()) {
            SchemeRouter.route(requireContext(), url)
            dismissAllowingStateLoss()
            return
        }
        requireBinding().webView.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) return
        // A cancelled or failed activity answers pending callbacks with null, so the page's file
        // input is not left waiting.
        if (resultCode != Activity.RESULT_OK) {
            resetFileCallbacks()
            return
        }
        // filePathCallback is checked first. The return keeps the second branch from running for
        // the same result.
        filePathCallback?.let { callback ->
            var result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            // Camera captures return no data; fall back to the file the camera was asked to write
            if (result.isNullOrEmpty()) {
                cameraOutputUri?.let { result = arrayOf(it) }
            }
            callback.onReceiveValue(result)
            // notify is false because the callback was just answered; notifying again would send
            // it a second value.
            resetFileCallbacks(notify = false)
            return
        }
        fileCallback?.let { callback ->
            val result = data?.data ?: cameraOutputUri
            callback.onReceiveValue(result)
            resetFileCallbacks(notify = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, which loadInitialUrl treats as blank.
        url = arguments?.getString(URL_KEY).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBottomWebViewBinding.inflate(inflater, container, false)
        // A new view holds a new web view, so the release guard starts over.
        webViewReleased = false
        return requireBinding().root
    }

    override fun onDestroy() {
        // Also releases here; the guard flag makes this a no-op once onDestroyView has already
        // released.
        releaseWebView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        releaseWebView()
        // Pending callbacks are dropped unanswered and the camera URI is forgotten, since the view
        // they belong to is going away.
        resetFileCallbacks(notify = false)
        // After this, requireBinding throws until a new view is inflated.
        binding = null
        super.onDestroyView()
    }

    private fun releaseWebView() {
        if (webViewReleased) return
        binding?.webView?.release()
        webViewReleased = true
    }

    private inner class FileChooserClient : WebChromeClient() {
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            // Any earlier pending request is answered with null before being replaced, so it is
            // never left hanging.
            this@WebViewBottomDialogFragment.filePathCallback?.onReceiveValue(null)
            this@WebViewBottomDialogFragment.filePathCallback = filePathCallback

            // Each accept entry may hold a comma-separated list. Example: ["Image/PNG,
            // image/jpeg", ""] becomes ["image/png", "image/jpeg"].
            val acceptTypes = fileChooserParams?.acceptTypes?.flatMap { type ->
                type.split(',')
            }?.map { mime ->
                mime.trim().lowercase()
            }?.filter { it.isNotEmpty() } ?: emptyList()
            val allowImage = acceptTypes.any { it.startsWith("image/") }
            val allowVideo = acceptTypes.any { it.startsWith("video/") }
            val allowAudio = acceptTypes.any { it.startsWith("audio/") }
            val captureEnabled = fileChooserParams?.isCaptureEnabled == true
            val allowMultiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE

            when {
                allowImage && captureEnabled -> requestImageCapture()
                allowVideo && captureEnabled -> requestVideoCapture()
                allowAudio && captureEnabled -> launchAudioRecorder()
                else -> launchFilePicker(allowImage, allowVideo, allowAudio, allowMultiple)
            }
            // Returning true tells the WebView this request is handled and the stored callback
            // will be answered.
            return true
        }
    }

    private fun requestImageCapture() {
        lifecycleScope.launch {
            // If the permission request returns false, the pending callback is answered with null.
            val granted = PermissionHelper.requestThirdPermission(requireContext(), lifecycleScope)
            if (granted) {
                startActivityForResult(buildImageCaptureIntent(), REQUEST_CODE_FILE_CHOOSER)
            } else {
                resetFileCallbacks()
            }
        }
    }

    private fun requestVideoCapture() {
        lifecycleScope.launch {
            val granted = PermissionHelper.requestThirdPermission(requireContext(), lifecycleScope)
            if (granted) {
                startActivityForResult(buildVideoCaptureIntent(), REQUEST_CODE_FILE_CHOOSER)
            } else {
                resetFileCallbacks()
            }
        }
    }

    private fun launchAudioRecorder() {
        val intent = Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
        startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER)
    }

    private fun launchFilePicker(allowImage: Boolean, allowVideo: Boolean, allowAudio: Boolean, allowMultiple: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            // The picker takes a single MIME type, so mixed accept lists fall to the first allowed
            // kind in image, video, audio order.
            type = when {
                allowImage -> "image/*"
                allowVideo -> "video/*"
                allowAudio -> "audio/*"
                else -> "*/*"
            }
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }
        val chooser = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, intent)
            putExtra(Intent.EXTRA_TITLE, "select File")
        }
        startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER)
    }

    private fun buildImageCaptureIntent(): Intent {
        // A timestamped file name in the cache directory. The file itself is written by the camera
        // app through the content URI.
        val uri = createCacheUri("img_${System.currentTimeMillis()}.jpg")
        cameraOutputUri = uri
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
    }

    private fun buildVideoCaptureIntent(): Intent {
        val uri = createCacheUri("video_${System.currentTimeMillis()}.mp4")
        cameraOutputUri = uri
        return Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
    }

    private fun createCacheUri(fileName: String): Uri {
        val file = File(requireContext().cacheDir, fileName)
        // FileProvider throws if this authority or the cache path is not configured for the app.
        return FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            file
        )
    }

    /**
     * notify defaults to true so cancellations and denials answer the page with null. The camera
     * URI is cleared so a stale one is never reused.
     */
    private fun resetFileCallbacks(notify: Boolean = true) {
        if (notify) {
            filePathCallback?.onReceiveValue(null)
            fileCallback?.onReceiveValue(null)
        }
        filePathCallback = null
        fileCallback = null
        cameraOutputUri = null
    }

    private fun getWalletViewModelInstance(): WalletViewModel {
        return walletViewModel
    }

    private fun createViewModelFactory(): ViewModelFactory {
        return ViewModelFactory.getInstance(requireActivity().application)
    }

    private fun getRechargeViewModelInstance(): RechargeViewModel {
        return rechargeViewModel
    }

    private fun createRechargeViewModel(): RechargeViewModel {
        return RechargeViewModel.newInstance(requireActivity())
    }

    private fun requireBinding(): DialogBottomWebViewBinding {
        // Throws IllegalArgumentException before onCreateView or after onDestroyView.
        return requireNotNull(binding)
    }
}
