package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.lan.DiscoveredLanServer
import com.gallerio.app.data.lan.LAN_SERVER_PORT
import com.gallerio.app.data.lan.LanApiClient
import com.gallerio.app.data.lan.LanNsdDiscoverer
import com.gallerio.app.data.lan.LanPairingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the LAN server discovery + pairing state for the Captain (LAN client) app.
 * Discovery runs while the screen is subscribed; connecting validates the
 * server + token by calling its health endpoint before persisting anything.
 */
@HiltViewModel
class CaptainPairingViewModel @Inject constructor(
    private val lanPairingManager: LanPairingManager,
    private val lanApiClient: LanApiClient,
    lanNsdDiscoverer: LanNsdDiscoverer,
) : ViewModel() {

    /** Live list of LAN servers found via network service discovery while this screen is shown. */
    val discoveredServers: StateFlow<List<DiscoveredLanServer>> = lanNsdDiscoverer.discover()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val isPaired: StateFlow<Boolean> = lanPairingManager.isPaired
    val pairedHost: String? get() = lanPairingManager.serverHost()
    val pairedBusinessName: String? get() = lanPairingManager.serverBusinessName()

    /**
     * Probe the given server with the given token; on success, persist the pairing.
     * Calls [onResult] with null on success or an error message on failure.
     */
    fun connect(host: String, portText: String, token: String, onResult: (String?) -> Unit) {
        val cleanHost = host.trim()
        val cleanToken = token.trim()
        // A blank or non-numeric port falls back to 8991 instead of being rejected.
        val port = portText.trim().toIntOrNull() ?: LAN_SERVER_PORT
        // Both checks run on trimmed input, so whitespace-only input is rejected without a network
        // call.
        if (cleanHost.isEmpty()) { onResult("Enter the server's IP address."); return }
        if (cleanToken.isEmpty()) { onResult("Enter the pairing token shown on the main app's Settings screen."); return }

        viewModelScope.launch {
            // The pairing is saved only after the health call succeeds with this host, port and
            // token.
            lanApiClient.health(cleanHost, port, cleanToken)
                .onSuccess { health ->
                    lanPairingManager.pairWith(cleanHost, port, cleanToken, health.businessName)
                    // The callback runs in viewModelScope, so it may never be called if the
                    // ViewModel is cleared first.
                    onResult(null)
                }
                .onFailure { onResult(it.message ?: "Could not reach the LAN server.") }
        }
    }

    fun unpair() = lanPairingManager.unpair()
}
