/*
 * Keeps one process-wide LiveData<Boolean> that says whether a network with the INTERNET
 * capability exists. initialize must run first: it stores the application context and
 * ConnectivityManager, posts an initial value from checkNetworkState, and then registers a
 * NetworkStateCallback. The callback only hears about networks that have both INTERNET and
 * VALIDATED. When it fires, onAvailable and onCapabilitiesChanged re-check the reported network,
 * onLost rescans every network, and onUnavailable posts false. Every update goes through
 * postValue, so it can come from the callback thread. reset unregisters the callback and clears
 * all state so initialize can run again.
 */
package com.normevex.vocoo.manager

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import common.utils.LogHelper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 网络状态管理器
 */
@SuppressLint("StaticFieldLeak")
object NetworkStateManager {
    private const val TAG = "NetworkStateManager"
    // 应用上下文
    private var appContext: Context? = null

    // 连接管理器
    private var connectivityManager: ConnectivityManager? = null

    // 网络状态LiveData
    private val _networkState = MutableLiveData<Boolean>()

    // 网络状态LiveData（只读）
    val networkState: LiveData<Boolean>
        get() = _networkState

    // 初始化状态
    private var initialized = false

    // 回调注册状态
    private val callbackRegistered = AtomicBoolean(false)

    // 网络回调
    private var networkCallback: NetworkCallback? = null

    /**
     * 网络状态回调实现
     */
    private class NetworkStateCallback : NetworkCallback() {
        /**
         * Posts the state of the network that reported, read through updateNetworkState, not the
         * state of the active network.
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogHelper.info(TAG, "Network available: $network")
            updateNetworkState(network)
        }

        /**
         * Uses the same path as onAvailable. If the reported network lacks INTERNET, false is
         * posted even when some other network still has it.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            LogHelper.info(TAG, "Network capabilities changed for $network")
            updateNetworkState(network)
        }

        /**
         * Rescans instead of posting false, because another network may still provide internet
         * after this one is gone.
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            LogHelper.info(TAG, "Network lost: $network")
            checkNetworkState()
        }

        /**
         * Posts false directly with no capability check.
         */
        override fun onUnavailable() {
            super.onUnavailable()
            LogHelper.info(TAG, "Network unavailable")
            _networkState.postValue(false)
        }
    }

    /**
     * 初始化网络状态管理器
     */
    fun initialize(context: Context) {
        // The flag is only set after a ConnectivityManager has been obtained. An early failure
        // below leaves it false, so a later call tries again.
        if (initialized) {
            LogHelper.info(TAG, "NetworkStateManager already initialized, skipping")
            return
        }

        appContext = context.applicationContext
        // The safe cast yields null instead of throwing when the service is missing or of another
        // type, which leads to the early return below.
        connectivityManager = appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        if (connectivityManager == null) {
            LogHelper.error(TAG, "Failed to get ConnectivityManager")
            return
        }

        // 初始检查网络状态
        requestManualCheck()

        // 注册网络监听
        registerCallback()

        // The initial check runs before registration, so the LiveData gets a value even if no
        // matching network ever triggers a callback.
        initialized = true
        LogHelper.info(TAG, "NetworkStateManager initialized successfully")
    }

    /**
     * 检查当前是否有可用网络
     */
    fun isNetworkAvailable(): Boolean {
        // Returns the last value delivered to the LiveData. Because postValue is asynchronous,
        // this can still be false for a moment after initialize or a callback has posted true.
        return networkState.value ?: false
    }

    /**
     * 手动触发网络状态检测
     */
    private fun requestManualCheck() {
        LogHelper.info(TAG, "Manual network state check requested")
        checkNetworkState()
    }

    /**
     * 注册网络监听
     */
    private fun registerCallback() {
        if (connectivityManager == null) {
            LogHelper.error(TAG, "ConnectivityManager is null, cannot register callback")
            return
        }

        // 避免重复注册
        if (callbackRegistered.get()) {
            // Calling registerCallback again unregisters the previous callback first, so only one
            // callback stays registered.
            unregisterCallback()
        }

        networkCallback = NetworkStateCallback()
        // The request needs both INTERNET and VALIDATED, while the state checks in this object
        // accept INTERNET alone. VALIDATED is only logged.
        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        try {
            // networkCallback was just assigned, so the !! cannot fail. If registration throws,
            // the flag stays false and unregisterCallback later skips the unregister call.
            connectivityManager?.registerNetworkCallback(builder.build(), networkCallback!!)
            callbackRegistered.set(true)
            LogHelper.info(TAG, "Network callback registered successfully")
        } catch (e: Exception) {
            LogHelper.error(TAG, "Failed to register network callback: ${e.message}")
            callbackRegistered.set(false)
        }
    }

    /**
     * 清理资源
     */
    private fun clearState() {
        LogHelper.info(TAG, "Unregistering network state manager")
        // The callback is unregistered before any fields are nulled, because unregisterCallback
        // does nothing once the manager or the callback is null.
        unregisterCallback()
        connectivityManager = null
        networkCallback = null
        appContext = null
        initialized = false
    }

    /**
     * 注销网络监听
     */
    private fun unregisterCallback() {
        // Skips the unregister call when either reference is missing; the registration flag is
        // left unchanged.
        if (connectivityManager == null || networkCallback == null) {
            return
        }

        if (callbackRegistered.get()) {
            try {
                // If unregistering throws, the flag stays true.
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                callbackRegistered.set(false)
                LogHelper.info(TAG, "Network callback unregistered")
            } catch (e: Exception) {
                LogHelper.error(TAG, "Failed to unregister network callback: ${e.message}")
            }
        }
    }

    /**
     * 更新网络状态
     */
    private fun updateNetworkState(network: Network) {
        if (connectivityManager == null) {
            return
        }

        val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
        if (networkCapabilities == null) {
            return
        }

        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // Connectivity depends only on INTERNET. For example, an unvalidated network that has
        // INTERNET still posts true.
        val isConnected = hasInternet

        LogHelper.info(TAG, "Network $network: hasInternet=$hasInternet, " +
                "isValidated=$isValidated, isConnected=$isConnected")

        if (isConnected) {
            // 网络可用
            _networkState.postValue(true)
        } else {
            // 网络不可用
            LogHelper.info(TAG, "Current network not connected, setting network state to false")
            _networkState.postValue(false)
        }
    }

    /**
     * 手动重置网络状态
     */
    fun reset() {
        LogHelper.info(TAG, "Resetting network state manager")

        // 清理现有状态
        clearState()

        // 重置网络状态为默认值
        _networkState.postValue(false)
    }

    /**
     * 检查当前网络状态
     */
    private fun checkNetworkState() {
        // Also covers calls made after reset or a failed initialize, which report no network.
        if (connectivityManager == null) {
            LogHelper.warn(TAG, "ConnectivityManager is null, cannot check networks")
            _networkState.postValue(false)
            return
        }

        // 首先检查当前激活的网络（主网络）
        val activeNetwork = connectivityManager?.activeNetwork
        // The active network decides alone: its INTERNET capability is posted. If it has no
        // capabilities object, false is posted without looking at other networks.
        if (activeNetwork != null) {
            val networkCapabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                LogHelper.info(TAG, "Active network $activeNetwork: hasInternet=$hasInternet, " +
                        "isValidated=$isValidated, isConnected=$hasInternet")

                _networkState.postValue(hasInternet)
                return
            } else {
                LogHelper.info(TAG, "Active network has no capabilities")
                _networkState.postValue(false)
                return
            }
        }

        // 没有激活的网络时，检查其他网络
        val allNetworks = connectivityManager?.allNetworks
        // Only reached when there is no active network. The first network with INTERNET makes the
        // result true. For example, with two networks where only the second has INTERNET, the
        // result is true; with none, it is false.
        var hasValidNetwork = false
        if (allNetworks != null) {
            for (network in allNetworks) {
                val capabilities = connectivityManager?.getNetworkCapabilities(network)
                if (capabilities != null) {
                    val hasInternet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                    // 仅 INTERNET 能力即视为可上网
                    if (hasInternet) {
                        hasValidNetwork = true
                        LogHelper.info(TAG, "Found valid network: $network (hasInternet=$hasInternet, isValidated=$isValidated)")
                        break
                    }
                }
            }
        }

        LogHelper.info(TAG, "All networks check: hasValidNetwork=$hasValidNetwork")
        _networkState.postValue(hasValidNetwork)
    }
}
