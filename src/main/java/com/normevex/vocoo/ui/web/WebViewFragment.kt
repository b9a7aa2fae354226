/*
 * Hosts a custom web view that loads the page URL passed in the fragment's arguments and acts as
 * the native side of a purchase bridge. The page requests products or a purchase through the state
 * listener. The fragment answers with the product list as JSON, starts a Google Pay flow through
 * RechargeViewModel, and on a successful recharge shows a toast and asks the page to refresh the
 * wallet. It also handles the page's file inputs by opening a chooser, with an optional camera
 * entry, and returning the result to whichever WebView callback is pending. The wallet is
 * refreshed again whenever the fragment resumes, or is unhidden while visible.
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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.FragmentWebViewBinding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.wallet.RechargeResponse
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.wallet.RechargeViewModel
import com.normevex.vocoo.viewmodel.wallet.WalletViewModel
import com.normevex.vocoo.widget.CustomWebViewWidget
import common.floaty.FloatyHelper
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.ToastUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebViewFragment : BaseFragment() {

    companion object {
        private const val ARG_URL = "url"
        private const val REQUEST_CODE_FILE_CHOOSER = 1001

        /**
         * Puts the page URL in the arguments, and setupOnCreate later copies it into url.
         */
        fun newInstance(
            url: String
        ): WebViewFragment {
            val args = Bundle().apply {
                putString(ARG_URL, url)
            }
            return WebViewFragment().apply {
                arguments = args
            }
        }
    }


    lateinit var binding: FragmentWebViewBinding

    /**
     * Set only in setupOnCreate, and read by initArgs, so the fragment must be created through
     * newInstance with a URL.
     */
    private lateinit var url: String

    /**
     * Limits onIapProductsRequested to sending the product list at most once; the initData
     * observer does not check this flag.
     */
    private var productsLoaded = false

    private var isPageResumed = false

    /**
     * Holds the callback WebView is waiting on; onActivityResult answers whichever of the two is
     * non-null and then clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * The location the camera app was told to write its photo to. It is the fallback result when
     * the chooser returns no data, and is reset to null before each chooser launch.
     */
    private var cameraImageUri: Uri? = null

    // 获取 WalletViewModel 实例
    private val walletViewModel: WalletViewModel by activityViewModels { ViewModelFactory.getInstance(requireActivity().application) }

    // 获取 RechargeViewModel 实例
    private val rechargeViewModel: RechargeViewModel by lazy {
        RechargeViewModel.newInstance(requireActivity())
    }
    /**
     * Keeps observeRechargeResultIfNeeded to one observer per view; onDestroyView resets it
     * because that observer is bound to viewLifecycleOwner.
     */
    private var rechargeObserved = false

    private fun createImageUri(): Uri {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The file is only named here; the camera app writes it through the FileProvider URI,
        // whose authority must match the provider declared for the package.
        val imageFile = File(requireContext().externalCacheDir, "IMG_${timeStamp}.jpg")
        return FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.fileprovider",
            imageFile
        )
    }

    private inner class FileChooserChromeClient : WebChromeClient() {
        /**
         * Single-URI entry point; a capture value of "camera" turns on the camera option.
         */
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
            uploadMessage = uploadMsg
            openFileChooser(arrayOf(acceptType), capture == "camera")
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Stored on the fragment rather than the client so onActivityResult can answer it;
            // returning true tells WebView the callback will be called later.
            this@WebViewFragment.filePathCallback = filePathCallback
            openFileChooser(fileChooserParams.acceptTypes, fileChooserParams.isCaptureEnabled)
            return true
        }
    }

    private val TAG = "WebViewFragment"

    override fun setupOnCreate() {
        arguments?.getString(ARG_URL)?.let { url = it }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        //  加载在线网页
        binding.webView.loadUrl(url)

        //  窗口插入处理
        ViewCompat.setOnApplyWindowInsetsListener(binding.webView) { v, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Uses the keyboard inset while the keyboard shows and the system bar inset otherwise,
            // so the bottom of the page stays above whichever is present.
            val bottomInset = if (imeInsets.bottom > 0) imeInsets.bottom else navigationBarInsets.bottom

            // 更新视图的 padding
            binding.webView.setPadding(0, 0, 0, bottomInset)

            // Returns the insets unchanged, so they are not consumed here.
            windowInsets
        }

        // Registers named hooks with FloatyHelper for this fragment; each lambda runs its
        // recharge, toast or wallet-refresh action when invoked.
        FloatyHelper.register(
            this,
            "observeRechargeResultIfNeeded"
        ) {
            observeRechargeResultIfNeeded()
        }

        FloatyHelper.register(
            this,
            "rechargeSuccessful"
        ) {
            // Writes a success status straight into the recharge LiveData; it only reaches
            // handleNetStatus if the observer is already attached.
            rechargeViewModel._rechargeResultLiveData.value = NetStatus.success(
                RechargeResponse()
            )
        }

        FloatyHelper.register(
            this,
            "toastTest"
        ) {
            ToastUtils.showToastMessage("toastTest")
        }

        FloatyHelper.register(
            this,
            "refreshWalletBalance"
        ) {
            binding.webView.requestWalletRefresh()
        }

    }

    override fun initParams() {
        //  初始化 viewModel
        walletViewModel
        // Reading both properties creates the view models now instead of on first use.
        rechargeViewModel
    }

    override fun initData() {
        // 观察 WalletViewModel 的 productLiveData 变化
        walletViewModel.productListLiveData.observe(viewLifecycleOwner) { productList ->
            // 将 productList 转换为 JSON 数组并发送给 WebView
            val jsonArray = JSONArray(GsonUtils.toJson(productList))
            binding.webView.sendNativeResponse(jsonArray) // 发送响应
        }
    }

    override fun initListeners() {
        binding.webView.stateListener = (
            object : CustomWebViewWidget.StateListener {
                override fun onPageStarted() {

                }

                override fun onPageFinished() {
                    // Reveals the view only if it is INVISIBLE, and only after a one second delay.
                    if (binding.webView.visibility == View.INVISIBLE) {
                        lifecycleScope.launch {
                            delay(1000L)
                            // 显示 WebView
                            binding.webView.apply {
                                visibility = View.VISIBLE
                            }
                        }

                    }
                }

                override fun onDismiss() {
                    // Same reveal as onPageFinished, but after 500 ms.
                    if (binding.webView.visibility == View.INVISIBLE) {
                        lifecycleScope.launch {
                            delay(500L)
                            // 显示 WebView
                            binding.webView.apply {
                                visibility = View.VISIBLE
                            }
                        }

                    }
                }

                override fun onIapProductsRequested(iapProducts: String) {
                    lifecycleScope.launch {
                        // If the list has not loaded yet, nothing is sent and the flag stays
                        // false, so a later request can try again; the initData observer also
                        // sends the list once it arrives.
                        if (productsLoaded) return@launch
                        val productList = walletViewModel.productListLiveData.value
                        if (productList != null) {
                            val jsonArray = JSONArray(GsonUtils.toJson(productList))
                            binding.webView.sendNativeResponse(jsonArray) // 发送响应
                            productsLoaded = true

                        }
                    }
                }

                override fun onPurchaseRequested(productId: String) {
                    lifecycleScope.launch {
                        isPageResumed = false
                        // 注册充值结果观察者
                        observeRechargeResultIfNeeded()

                        // Skipped when the fragment is no longer attached to an activity.
                        activity?.let {
                            rechargeViewModel.googlePay(it, productId)
                        }

                    }
                }
            }
        )
    }

    /**
     * Must run while the view exists, because the observer uses viewLifecycleOwner.
     */
    private fun observeRechargeResultIfNeeded() {
        if (rechargeObserved) {
            return
        }
        rechargeObserved = true
        // 观察 rechargeResultLiveData 变化
        rechargeViewModel.rechargeResultLiveData.observe(viewLifecycleOwner) { netStatus ->
            handleNetStatus(netStatus) { result ->
                LogHelper.v(TAG, "WebViewFragment: success")
                ToastUtils.showToastMessage(AppResources.StringIds.rechargeSuccess.getFormattedString())
                binding.webView.requestWalletRefresh()
            }
        }
    }

    private fun openFileChooser(acceptTypes: Array<String>, isCaptureEnabled: Boolean) {
        // 拍照意图
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 文件选择意图
        val contentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (acceptTypes.isNotEmpty() && acceptTypes[0].isNotEmpty()) {
                acceptTypes[0]
            } else {
                "*/*"
            }
        }

        val chooserIntent = Intent.createChooser(contentIntent, "selectFile")
        cameraImageUri = null

        // The camera is offered only when a camera app can handle the intent and the page asked
        // for capture; otherwise only the content picker is shown.
        if (captureIntent.resolveActivity(requireContext().packageManager) != null) {
            if (isCaptureEnabled) {
                // 指定拍照后文件的URI
                cameraImageUri = createImageUri()
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))
            }
        }
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // 返回 选中/取消/异常 状态判定
            if (resultCode == Activity.RESULT_OK) {

                if (filePathCallback != null) {
                    // parseResult returns null when there is no data, as after a camera capture
                    // written to EXTRA_OUTPUT, so the stored camera URI is used instead.
                    val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                        ?: cameraImageUri?.let { arrayOf(it) }
                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                    return
                }

                if (uploadMessage != null) {
                    val result = data?.data ?: cameraImageUri
                    uploadMessage?.onReceiveValue(result)
                    uploadMessage = null
                    return
                }
            } else {
                // On cancel or failure, both callbacks receive null so the page's file input is
                // released and can open a chooser again.
                filePathCallback?.onReceiveValue(null)
                uploadMessage?.onReceiveValue(null)
                filePathCallback = null
                uploadMessage = null
            }
        }
    }


    override fun onDestroyView() {
        // Lets the next view attach a fresh recharge observer.
        rechargeObserved = false
        super.onDestroyView()
    }

    /**
     * 隐藏/显示状态变化 → 强制刷新
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshWebView()
    }

    /**
     * 处理可见状态变化 - 仅当Fragment附加且可见时刷新
     */
    override fun onResume() {
        super.onResume()
        refreshWebView()
    }

    /**
     * 统一刷新逻辑
     */
    private fun refreshWebView() {
        // isVisible also requires the view to be attached and shown, so calls made while the
        // fragment is hidden do nothing.
        if (isAdded && !isHidden && isVisible) {
            binding.webView.requestWalletRefresh()
        }
    }


}
