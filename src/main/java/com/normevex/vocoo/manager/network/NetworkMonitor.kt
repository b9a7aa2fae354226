/*
 * Watches device connectivity and tells one listener, on the main thread, whether a usable network
 * exists and when it returns after a loss. startMonitoring reads the active network, posts that
 * initial state, then registers a ConnectivityManager callback. It tries the default-network
 * callback first and falls back to an internet-capability request. Every callback event passes
 * through dispatchState, which records the state in lastConnected and fires onReconnected only on
 * a false-to-true change. stopMonitoring unregisters and clears the callback so monitoring can
 * start again, and registerWithLifecycle ties a separate monitor to a LifecycleOwner's create and
 * destroy.
 */
package com.normevex.vocoo.manager.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import common.utils.LogHelper

/**
 * 网络状态监听器
 * 监听网络连接状态变化，检测是否恢复连接
 */
class NetworkMonitor(private val context: Context) {
    /**
     * Null if the service cannot be cast. startMonitoring then logs and returns, and
     * stopMonitoring only clears the callback.
     */
    private val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Non-null while registered, which also makes it the guard against registering twice.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Listener calls are posted here, so they run on the main thread whatever thread
     * ConnectivityManager calls back on.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null until startMonitoring runs. A null previous value never counts as disconnected, so no
     * reconnect is reported for the first event.
     */
    private var lastConnected: Boolean? = null

    companion object {
        private const val TAG = "NetworkMonitor"
    }

    /**
     * 网络状态监听器接口
     */
    interface NetworkStateListener {
        /**
         * 网络连接状态发生变化
         * @param isConnected true 表示网络已连接，false 表示网络已断开
         */
        fun onStateChanged(isConnected: Boolean)

        /**
         * 网络恢复连接
         */
        fun onReconnected()
    }

    /**
     * With no connection, activeNetwork can be null, which gives null capabilities and therefore
     * false.
     */
    private fun isActiveNetworkValid(manager: ConnectivityManager): Boolean {
        return isValidCapabilities(manager.getNetworkCapabilities(manager.activeNetwork))
    }

    private fun isValidCapabilities(capabilities: NetworkCapabilities?): Boolean {
        if (capabilities == null) return false
        // A network with only some other transport is treated as not connected.
        val hasTransport = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Requiring VALIDATED means a network that has not passed the system connectivity check
        // reports false.
        val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        return hasTransport && hasInternet && isValidated
    }

    private fun dispatchState(connected: Boolean, listener: NetworkStateListener) {
        val previous = lastConnected
        // Updated at once on the callback thread, before the posted block runs, so the next event
        // compares against this value.
        lastConnected = connected
        handler.post {
            listener.onStateChanged(connected)
            // Example: false then true gives onStateChanged(true) plus onReconnected, while true
            // then true gives only onStateChanged(true), so repeated events repeat the state call.
            if (connected && previous == false) {
                listener.onReconnected()
            }
        }
    }

    /**
     * 开始监听网络状态
     * @param listener 网络状态监听器
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun startMonitoring(listener: NetworkStateListener) {
        // A second call while registered is ignored, including its listener.
        if (networkCallback != null) return

        val manager = connectivityManager ?: run {
            LogHelper.d(TAG, "ConnectivityManager is null")
            return
        }

        val isConnected = isActiveNetworkValid(manager)
        lastConnected = isConnected
        // The initial state is posted before the callback exists, so the listener receives it
        // first.
        handler.post { listener.onStateChanged(isConnected) }

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Reported as connected without checking capabilities; a later
                // onCapabilitiesChanged can turn it back to false.
                dispatchState(true, listener)
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                val connected = isValidCapabilities(networkCapabilities)
                dispatchState(connected, listener)
            }

            override fun onLost(network: Network) {
                dispatchState(false, listener)
            }

            override fun onUnavailable() {
                dispatchState(false, listener)
            }
        }

        // Stored before registering so that the failure path below can clear it and a later start
        // can try again.
        networkCallback = callback

        try {
            manager.registerDefaultNetworkCallback(callback)
        } catch (_: Exception) {
            // The fallback request only requires INTERNET, so it reports on any matching network
            // rather than just the default one.
            try {
                val request = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                manager.registerNetworkCallback(request, callback)
            } catch (e2: Exception) {
                LogHelper.d(TAG, "register network callback failed: ${e2.message}")
                // Cleared so that networkCallback is null whenever nothing is registered.
                networkCallback = null
            }
        }
    }

    /**
     * 开始监听网络状态（自动绑定生命周期）
     * @param lifecycleOwner 生命周期拥有者（通常是 Activity 或 Fragment）
     * @param listener 网络状态监听器
     */
    fun registerWithLifecycle(lifecycleOwner: LifecycleOwner, context:Context, listener: NetworkStateListener) {
        // A new monitor is created here, so this instance's own callback and stopMonitoring do not
        // control it.
        val monitor = NetworkMonitor(context.applicationContext)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Exceptions from starting are logged and swallowed, so they do not propagate into
            // lifecycle dispatch.
            override fun onCreate(owner: LifecycleOwner) {
                try {
                    monitor.startMonitoring(listener)
                } catch (e: Exception) {
                    LogHelper.d(TAG, "registerWithLifecycle failed: ${e.message}")
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                monitor.stopMonitoring()
                // Removing the observer means the lifecycle no longer holds it, or the monitor and
                // listener it captures.
                owner.lifecycle.removeObserver(this)
            }
        })
    }


    /**
     * 停止监听网络状态
     */
    fun stopMonitoring() {
        val manager = connectivityManager
        val callback = networkCallback
        if (callback != null && manager != null) {
            try {
                manager.unregisterNetworkCallback(callback)
            } catch (_: Exception) {
                // 注销失败时忽略，回调引用在 finally 中清空
            } finally {
                // Cleared whether or not unregistering threw, so the guard in startMonitoring does
                // not block a later start.
                networkCallback = null
            }
        } else {
            // With no manager or no callback there is nothing to unregister. lastConnected is left
            // as it is and is set again by the next start.
            networkCallback = null
        }
    }

}
