/*
 * Hosts one web page in a CustomWebViewWidget and maps the widget's callbacks onto this screen's
 * title bar, loading view and back controls. The launch extras decide which back control is drawn
 * and which view gets the status-bar padding. The URL is loaded in initObservers, and the listener
 * set in initListeners needs to be in place before that load to see its first callbacks. The back
 * arrow, the floating back button, system back and the page's own back request all go through
 * goBackOrFinish, which walks the page history before closing, and onDestroy detaches and releases
 * the widget.
 */
package com.normevex.vocoo.ui.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityWebviewBinding
import com.normevex.vocoo.helper.ImageGallerySaver
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.widget.CustomWebViewWidget
import common.utils.ToastUtils
import io.ktor.util.decodeBase64Bytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full-screen H5 page: agreements, help centre, reward pages and `vocoo://webview` links.
 * With the title bar hidden the page runs edge to edge and only the floating back button
 * (shown when [EXTRA_SHOW_CLOSE]) is drawn over it.
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SHOW_TITLE_BAR = "show_title_bar"
        private const val EXTRA_SHOW_CLOSE = "show_close_icon"

        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            url: String?,
            title: String?,
            showTitleBar: Boolean = true,
            showCloseIcon: Boolean = true
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar)
                .putExtra(EXTRA_SHOW_CLOSE, showCloseIcon)
            // Starting an activity from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws; an Activity caller keeps the new page in
            // its own task.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, url: String?, title: String?, showTitleBar: Boolean, showCloseIcon: Boolean) =
            start(context, url, title, showTitleBar, showCloseIcon)

        /** A plain page under the app's title bar. */
        @JvmStatic
        fun open(context: Context, url: String?, title: String?) = start(context, url, title)
    }

    private lateinit var binding: ActivityWebviewBinding
    /**
     * The caller's title from the intent; null or empty lets the page's own title take over.
     */
    private var fixedTitle: String? = null

    override fun createBinding(): ViewBinding {
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        return binding
    }

    override fun initListeners() {
        fixedTitle = intent.getStringExtra(EXTRA_TITLE)
        val showTitleBar = intent.getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true)
        val showClose = intent.getBooleanExtra(EXTRA_SHOW_CLOSE, true)

        // E.g. showTitleBar false with showClose true: the title bar is GONE, and the floating
        // back container is shown and takes the status-bar padding instead. INVISIBLE for the
        // bar's back icon keeps its space in the title bar.
        binding.titleLayout.visibility = if (showTitleBar) View.VISIBLE else View.GONE
        binding.titleBar.ivBack.visibility = if (showClose) View.VISIBLE else View.INVISIBLE
        binding.hiddenNavBackContainer.visibility = if (!showTitleBar && showClose) View.VISIBLE else View.GONE
        if (showTitleBar) binding.titleLayout.applyStatusBarPadding() else binding.hiddenNavBackContainer.applyStatusBarPadding()
        binding.titleBar.tvTitle.text = fixedTitle.orEmpty()

        binding.titleBar.ivBack.setOnClickListener { goBackOrFinish() }
        binding.hiddenNavBack.setOnClickListener { goBackOrFinish() }
        // Registered with this activity as lifecycle owner, so system back also steps through the
        // web history first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBackOrFinish()
        })

        binding.webView.stateListener = object : CustomWebViewWidget.StateListener {
            override fun onBack() = goBackOrFinish()

            // Closes the page outright, skipping any remaining history.
            override fun onCloseBack() = finish()

            override fun onDismiss() {
                binding.loadingView.visibility = View.GONE
            }

            override fun onPageStarted() {
                binding.loadingView.visibility = View.VISIBLE
            }

            override fun onPageFinished() {
                binding.loadingView.visibility = View.GONE
            }

            // The page title is used only when the caller gave none.
            override fun onTitleChanged(title: String) {
                if (fixedTitle.isNullOrEmpty()) binding.titleBar.tvTitle.text = title
            }

            override fun onShareLink(url: String) {
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                startActivity(Intent.createChooser(send, null))
            }

            // data is Base64 text from the page, decoded on the IO dispatcher; the toast appears
            // only when the saver returns a Uri.
            override fun onSavePicture(data: String) {
                lifecycleScope.launch {
                    showLoading()
                    val bytes = withContext(Dispatchers.IO) { data.decodeBase64Bytes() }
                    val uri = ImageGallerySaver.saveBytesToGalleryWithDefaults(this@WebViewActivity, lifecycleScope, bytes)
                    dismissLoading()
                    if (uri != null) ToastUtils.showToastResId(R.string.H6)
                }
            }
        }
    }

    override fun initObservers() {
        // A missing or empty URL loads nothing and leaves the page blank.
        intent.getStringExtra(EXTRA_URL)?.takeIf { it.isNotEmpty() }?.let { binding.webView.loadUrl(it) }
    }

    private fun goBackOrFinish() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }

    override fun onDestroy() {
        // The listener is cleared before release so the widget keeps no callback into this
        // finishing activity.
        binding.webView.stateListener = null
        binding.webView.release()
        super.onDestroy()
    }
}
