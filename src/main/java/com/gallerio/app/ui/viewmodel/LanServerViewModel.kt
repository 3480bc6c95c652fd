/*
 * Lets the UI switch the LAN server on or off and shows what a client needs to pair: IP address,
 * port and pairing token. Switching saves the flag in the pairing manager and then starts or stops
 * the foreground service.
 */
package com.gallerio.app.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.gallerio.app.data.lan.LAN_SERVER_PORT
import com.gallerio.app.data.lan.LanIpAddressProvider
import com.gallerio.app.data.lan.LanPairingManager
import com.gallerio.app.lan.LanServerService
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class LanServerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val lanPairingManager: LanPairingManager,
    lanIpAddressProvider: LanIpAddressProvider
) : ViewModel() {

    val isServerEnabled: StateFlow<Boolean> = lanPairingManager.isServerEnabled

    private val _pairingToken = MutableStateFlow(lanPairingManager.currentOrNewPairingToken())
    val pairingToken: StateFlow<String> = _pairingToken.asStateFlow()

    val serverPort: Int = LAN_SERVER_PORT

    /**
     * The address is read once when the ViewModel is created and does not change if the network
     * changes later.
     */
    val ipAddress: String? = lanIpAddressProvider.currentIpAddress()

    fun setServerEnabled(enabled: Boolean) {
        lanPairingManager.setServerEnabled(enabled)
        val intent = Intent(context, LanServerService::class.java)
        if (enabled) {
            // A service started this way must call startForeground soon after it starts.
            ContextCompat.startForegroundService(context, intent)
        } else {
            context.stopService(intent)
        }
    }

    fun regenerateToken() {
        // Writing the new token into the flow makes observers show it.
        _pairingToken.value = lanPairingManager.regenerateToken()
    }
}
