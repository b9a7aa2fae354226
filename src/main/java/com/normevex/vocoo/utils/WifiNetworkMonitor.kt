/*
 * Watches Wi-Fi connectivity through ConnectivityManager and reports changes to onWifiChanged.
 * startMonitoring first reports whether the active network is Wi-Fi, with a null network, and then
 * registers a Wi-Fi-only callback. stopMonitoring unregisters that same callback instance, so it
 * belongs after startMonitoring.
 */
package com.normevex.vocoo.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class WifiNetworkMonitor(
    private val context: Context,
    private val onWifiChanged: (isAvailable: Boolean, network: Network?) -> Unit
) {
    private val appContext = context.applicationContext
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                val caps = connectivityManager.getNetworkCapabilities(network)
                // Reports nothing when the capabilities are null or do not include Wi-Fi.
                if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    onWifiChanged(true, network)
                }
            }

            override fun onLost(network: Network) {
                // Any lost Wi-Fi network is reported as unavailable with a null network, even if
                // another Wi-Fi network is still up.
                onWifiChanged(false, null)
            }
        }

    private fun isWifiActive(): Boolean {
        // Checks only the active network; returns false when there is none or it has no
        // capabilities.
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun getActiveNetwork(): Network? {
        return connectivityManager.activeNetwork
    }

    fun isWifiConnected(): Boolean = isWifiActive()

    fun startMonitoring() {
        onWifiChanged(isWifiActive(), null)
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        // The request limits callbacks to networks with Wi-Fi transport.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    fun stopMonitoring() {
        // Unregisters the same callback object that startMonitoring registered.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
