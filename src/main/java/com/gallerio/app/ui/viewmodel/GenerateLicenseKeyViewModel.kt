/*
 * Keeps three read-only flows that a screen watches while each generateKeys call runs its own
 * coroutine: the busy flag goes up, any old error is cleared, the repository result fills the key
 * list or the error, then the flag drops.
 */
package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.repository.LicenseKeyRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Generates license keys through the repository; a successful call puts the returned
// keys into `generatedKeys`, a failure puts its message into `errorMessage`.
@HiltViewModel
class GenerateLicenseKeyViewModel @Inject constructor(
    private val repository: LicenseKeyRepository
) : ViewModel() {

    private val _isGenerating = MutableStateFlow(false)
    val isGenerating: StateFlow<Boolean> = _isGenerating.asStateFlow()

    private val _generatedKeys = MutableStateFlow<List<String>>(emptyList())
    val generatedKeys: StateFlow<List<String>> = _generatedKeys.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    fun generateKeys(tier: String, durationDays: Int, count: Int) {
        viewModelScope.launch {
            _isGenerating.value = true
            // Clearing first stops a message from an earlier failure showing alongside keys from a
            // later success.
            _errorMessage.value = null
            repository.generate(tier, durationDays, count)
                .onSuccess { keys -> _generatedKeys.value = keys }
                .onFailure { e -> _errorMessage.value = e.message ?: "Couldn't generate keys." }
            // Reached after either branch, because the Result is handled here instead of thrown.
            _isGenerating.value = false
        }
    }

    /**
     * Only the key list is emptied; errorMessage keeps whatever it holds.
     */
    fun clearResults() {
        _generatedKeys.value = emptyList()
    }
}
