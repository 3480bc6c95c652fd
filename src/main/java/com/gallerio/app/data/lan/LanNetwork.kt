/*
 * Two singletons used on the main till. One reports the first IPv4 address of an up, non-loopback
 * interface. The other registers the server with NsdManager under a fixed service type and
 * LAN_SERVER_PORT. It keeps its listener so that a repeated register is ignored and unregister can
 * pass the same listener back.
 */
package com.gallerio.app.data.lan

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.Inet4Address
import java.net.NetworkInterface
import javax.inject.Inject
import javax.inject.Singleton

/** This device's LAN address, shown beside the pairing token so captains can type host:port. */
@Singleton
class LanIpAddressProvider @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Any exception from the interface enumeration gives null, as does a device with no IPv4
     * address. When several interfaces qualify, the first in the system's listing order wins.
     */
    fun currentIpAddress(): String? = runCatching {
        NetworkInterface.getNetworkInterfaces().asSequence()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.asSequence() }
            .firstOrNull { it is Inet4Address }?.hostAddress
    }.getOrNull()
}

/** Announces the LAN server by NSD under the type that [LanNsdDiscoverer] browses. */
@Singleton
class LanNsdAdvertiser @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The lazy cast yields null where the NSD service is unavailable, and register then returns
     * without doing anything.
     */
    private val nsdManager by lazy { context.getSystemService(Context.NSD_SERVICE) as? NsdManager }
    private var listener: NsdManager.RegistrationListener? = null

    fun register(serviceName: String) {
        val manager = nsdManager ?: return
        // Only one registration is allowed at a time, so a second call while one is held does
        // nothing, even with a different name.
        if (listener != null) return
        val info = NsdServiceInfo().apply {
            this.serviceName = serviceName
            serviceType = "_gallerio-lan._tcp."
            port = LAN_SERVER_PORT
        }
        val registration = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {}
            override fun onServiceUnregistered(info: NsdServiceInfo) {}
            override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
                Log.w("LanNsdAdvertiser", "registration failed: $errorCode")
            }
            override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {}
        }
        // Stored before registerService so unregister can hand NsdManager the exact listener
        // object it registered.
        listener = registration
        manager.registerService(info, NsdManager.PROTOCOL_DNS_SD, registration)
    }

    fun unregister() {
        val registration = listener ?: return
        // Cleared before the call, so even if unregisterService throws (the error is swallowed), a
        // later register can start afresh.
        listener = null
        runCatching { nsdManager?.unregisterService(registration) }
    }
}
