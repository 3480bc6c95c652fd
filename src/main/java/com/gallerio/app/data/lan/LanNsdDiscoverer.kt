/*
 * Runs DNS-SD discovery through Android's NsdManager as a cold callbackFlow: each collection
 * starts its own discovery, resolves each found service, and emits a list snapshot after every
 * successful resolve or loss. Results live in a map keyed by service name, shared by the discovery
 * and resolve callbacks. The flow closes early when NSD is missing or discovery cannot start, and
 * awaitClose stops discovery once collection ends.
 */
package com.gallerio.app.data.lan

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow

private const val TAG = "LanNsdDiscoverer"

/**
 * Discovers KT-POS LAN servers on the local network via DNS-SD (`_gallerio-lan._tcp.`).
 * Emits the current list whenever a server is resolved or disappears; emits an empty
 * list and completes when NSD is unavailable.
 */
@Singleton
class LanNsdDiscoverer @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Lazy, so getSystemService runs on first discover; the as? cast gives null instead of
     * throwing.
     */
    private val nsdManager by lazy {
        context.getSystemService(Context.NSD_SERVICE) as? NsdManager
    }

    fun discover(): Flow<List<DiscoveredLanServer>> = callbackFlow {
        val manager = nsdManager
        if (manager == null) {
            trySend(emptyList())
            close()
            return@callbackFlow
        }

        // Insertion-ordered and keyed by service name: if A and B resolve, then A resolves again,
        // A's entry is replaced in place and the emission is [A, B].
        val found = linkedMapOf<String, DiscoveredLanServer>()
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {}
            override fun onDiscoveryStopped(serviceType: String) {}
            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Log.w(TAG, "start discovery failed: $errorCode")
                close()
            }
            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {}
            // Any exception thrown by resolveService is logged and that service is skipped, so
            // discovery continues.
            override fun onServiceFound(service: NsdServiceInfo) {
                try {
                    @Suppress("DEPRECATION")
                    manager.resolveService(service, object : NsdManager.ResolveListener {
                        override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
                            Log.w(TAG, "resolve failed for ${info.serviceName}: $errorCode")
                        }
                        // A resolved service without a host address is dropped and nothing is
                        // emitted.
                        override fun onServiceResolved(info: NsdServiceInfo) {
                            @Suppress("DEPRECATION")
                            val host = info.host?.hostAddress ?: return
                            found[info.serviceName] = DiscoveredLanServer(
                                info.serviceName,
                                host,
                                info.port,
                            )
                            // trySend is used because callbacks cannot suspend; toList sends a
                            // copy, unaffected by later map changes.
                            trySend(found.values.toList())
                        }
                    })
                } catch (e: Exception) {
                    Log.w(TAG, "resolveService failed", e)
                }
            }
            override fun onServiceLost(service: NsdServiceInfo) {
                // Removing an unknown name changes nothing, but the current list is still re-sent.
                found.remove(service.serviceName)
                trySend(found.values.toList())
            }
        }

        try {
            manager.discoverServices("_gallerio-lan._tcp.", NsdManager.PROTOCOL_DNS_SD, listener)
        } catch (e: Exception) {
            Log.w(TAG, "discoverServices failed", e)
            close()
        }

        // This block also runs after the failure paths call close(), so stopServiceDiscovery may
        // throw and is caught.
        awaitClose {
            try {
                manager.stopServiceDiscovery(listener)
            } catch (e: Exception) {
                Log.w(TAG, "stopServiceDiscovery failed", e)
            }
        }
    }
}
