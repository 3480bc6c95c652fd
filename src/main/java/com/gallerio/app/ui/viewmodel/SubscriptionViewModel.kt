/*
 * Exposes subscription state to the UI. status is read straight from the repository cache, while
 * refresh and redeem run repository calls in viewModelScope and publish progress, errors and
 * redeem success as separate StateFlows. Creating the view model starts a silent refresh, and the
 * UI clears errors and the success flag itself.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.repository.SubscriptionRepository
import com.gallerio.app.data.repository.SubscriptionStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val repository: SubscriptionRepository,
) : ViewModel() {

    /** Cached subscription status from the repository. */
    val status: StateFlow<SubscriptionStatus?> = repository.cached

    /**
     * Both refresh and redeem set this flag: true while their call runs, false once it returns.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    // Set when a redeem call succeeds; the UI resets it via clearRedeemSuccess().
    private val _redeemSuccess = MutableStateFlow(false)
    val redeemSuccess: StateFlow<Boolean> = _redeemSuccess.asStateFlow()

    init {
        // With silent set, a failed startup check updates nothing but the refreshing flag.
        refresh(silent = true)
    }

    fun refresh(silent: Boolean = false) {
        viewModelScope.launch {
            _isRefreshing.value = true
            val result = repository.refresh()
            // A failure shows the exception message, or a fallback when that message is null, but
            // only if silent is false.
            result.exceptionOrNull()?.let { t ->
                if (!silent) _errorMessage.value = t.message ?: "Couldn't check subscription status."
            }
            _isRefreshing.value = false
        }
    }

    fun redeem(licenseKey: String) {
        val key = licenseKey.trim()
        // Input that is blank after trimming is ignored, with no error and no refresh.
        if (key.isBlank()) return
        viewModelScope.launch {
            _isRefreshing.value = true
            // A success does not clear an earlier error; a failure leaves redeemSuccess unchanged.
            repository.redeem(key).fold(
                onSuccess = { _redeemSuccess.value = true },
                onFailure = { t -> _errorMessage.value = t.message ?: "Redemption failed." },
            )
            _isRefreshing.value = false
        }
    }

    fun clearError() { _errorMessage.value = null }
    fun clearRedeemSuccess() { _redeemSuccess.value = false }
}
