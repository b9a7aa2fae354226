/*
 * Starts UploadServerService when the screen's content is set up and shows this device's Wi-Fi
 * IPv4 address as an http URL. A WifiNetworkMonitor callback and onResume both refresh the URL
 * text and switch between the address group and the no-Wi-Fi view, so the screen follows
 * connection changes and returns to the foreground. The copy button puts the displayed URL on the
 * clipboard, and tapping the URL opens it in WebViewActivity. initContent creates the lateinit
 * wifiMonitor that onResume and onDestroy use, so it must run first.
 */
package com.normevex.vocoo.ui.chatroom

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ClipboardUtils
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityUploadMusicBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setThrottleClick
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.gift.filemanage.ResourceFileManager
import com.normevex.vocoo.service.UploadServerService
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.mine.WebViewActivity
import com.normevex.vocoo.utils.WifiNetworkMonitor
import common.utils.LogHelper
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.engine.EmbeddedServer
import java.net.Inet4Address
import kotlinx.coroutines.launch

class UploadMusicActivity : BaseActivity() {

    private val logTag3 = "UploadMusicActivity"

    private lateinit var binding: ActivityUploadMusicBinding;

    private var server: EmbeddedServer<CIOApplicationEngine, CIOApplicationEngine.Configuration>? = null

    private var fileManager: ResourceFileManager? = null

    private val audioExtensions = setOf("mp3", "m4a", "aac")

    private val port = 8080
    private lateinit var wifiMonitor: WifiNetworkMonitor

    private val userId by lazy {
        UserSessionManager.getInstance().getUserId()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UploadMusicActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityUploadMusicBinding.inflate(layoutInflater)
        return binding
    }

    override fun initContent() {

        // The callback passes the Network that changed, so the address is read from that network
        // rather than from whichever is active.
        wifiMonitor = WifiNetworkMonitor(this) { connected, network ->
            onWifiChanged(connected, network)
        }
        wifiMonitor.startMonitoring()

        binding.llTitle.applyStatusBarPadding()

        fileManager = ResourceFileManager(this)

        startUploadService()

        setToolbarTitle(AppResources.StringIds.uploadMusicTitle.getFormattedString()) // 设置 Toolbar 标题
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.debug(logTag3, "onDestroy")
        // Pairs with startMonitoring in initContent.
        wifiMonitor.stopMonitoring()
        // The safe call skips stop when no server is held.
        server?.let {
            it.stop()
        }
    }
    private fun startUploadService() {
        UploadServerService.startService(this@UploadMusicActivity)
    }

    private fun onWifiChanged(connected: Boolean, network: Network?) {
        LogHelper.verbose(logTag3, "wifi changed: $connected")
        // lifecycleScope launches on the main dispatcher, so the view changes run on the UI thread
        // whatever thread the monitor calls back on, and they are cancelled once the lifecycle is
        // destroyed.
        lifecycleScope.launch {
            if (connected) {
                updateAddressText(network)
            }
            binding.group.isVisible = connected
            binding.noWifi.isVisible = !connected
        }
    }

    override fun onResume() {
        super.onResume()
        LogHelper.debug(logTag3, "onResume")
        // Re-reads the state directly because Wi-Fi may have changed while the screen was not in
        // front.
        val connected = wifiMonitor.isWifiConnected()
        if (connected) {
            updateAddressText(wifiMonitor.getActiveNetwork())
        }
        binding.group.isVisible = connected
        binding.noWifi.isVisible = !connected
    }

    override fun onStop() {
        super.onStop()
        LogHelper.verbose(logTag3, "stop")
    }

    fun getLocalIpAddress(context: Context, network: Network? = null): String? {
        // 获取连接管理器
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // 获取活动网络
        val activeNetwork = network ?: connectivityManager.activeNetwork ?: return null
        activeNetwork.let {
            // 获取网络属性
            val linkProperties = connectivityManager.getLinkProperties(activeNetwork) ?: return null
            // 遍历链路地址
            for (address in linkProperties.linkAddresses) {
                val inetAddress = address.address
                // 检查是否为IPv4地址且不是回环地址
                if (inetAddress is Inet4Address && !inetAddress.isLoopbackAddress) {
                    LogHelper.verbose(logTag3,"getLocalIpAddress: ${inetAddress.hostAddress}")
                    return inetAddress.hostAddress
                }
            }
        }
        LogHelper.verbose(logTag3,"getLocalIpAddress: null")
        return null
    }
    fun updateAddressText(network: Network? = null) {
        binding.ip.text = ""
        binding.ip.append("http://")
        binding.ip.append(getLocalIpAddress(this, network) ?: "")
        binding.ip.append(":${port}")
    }

    override fun initListeners() {

        binding.copy.setThrottleClick {
            // Copies exactly what is shown, so the scheme and port are included.
            val text = binding.ip.text
            ClipboardUtils.copyText(text)
            showToastRes(AppResources.StringIds.copySuccess)
        }
        binding.ip.setThrottleClick {
            // Opens the displayed text itself, so the WebView targets this device's own address
            // and port.
            val url = binding.ip.text.toString()
            WebViewActivity.start(
                this,
                url,
                AppResources.StringIds.uploadMusicTitle.getFormattedString(),
                showTitleBar = true,
                showCloseIcon = true
            )
        }

    }




}
