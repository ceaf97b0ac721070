/*
 * Reports whether the device has a connected network now, using the ConnectivityManager taken from
 * the application when the manager is built.
 */
package com.dalnozo.chime.chimesite.controllers

import android.content.Context
import android.net.ConnectivityManager

import com.dalnozo.chime.chimesite.ChimeAndroidApplication

class NetworkConnectionManager(val chimeAndroidApplication: ChimeAndroidApplication) {

    // Used to check for network connectivity
    val connectivityManager = chimeAndroidApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun HasInternetConnection(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // No active network gives null, which counts as no connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
