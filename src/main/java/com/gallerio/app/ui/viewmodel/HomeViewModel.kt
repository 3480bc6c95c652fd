package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SubscriptionRepository
import com.gallerio.app.data.repository.PackTier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Minimum subscription tiers for each feature gate. */
private const val INVENTORY_TIER  = "premium"
private const val TABLE_TIER      = "medium"
private const val KOT_TRACKING_TIER = "medium"

/**
 * Home flow controller.
 *
 *  - Exposes the access level for the logged-in user so the dashboard can
 *    hide tiles that they aren't allowed to see.
 *  - Exposes the subscription-tier feature gates.
 *  - Resets the session manager on lock.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    settingsRepository: SettingsRepository,
    subscriptionRepository: SubscriptionRepository,
    billRepository: BillRepository,
) : ViewModel() {

    /** Derived from the active session's role; no session means full access. */
    val accessLevel: StateFlow<HomeAccessLevel> = sessionManager.currentEmployee
        .map { session ->
            when {
                session == null || session.role == "ADMIN" -> HomeAccessLevel.FULL
                session.role == "ACCOUNTANT"               -> HomeAccessLevel.INVENTORY_ONLY
                else                                        -> HomeAccessLevel.BILLING_ONLY
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HomeAccessLevel.FULL)

    /**
     * Premium tier only. Treated as granted while no subscription
     * (or no tier) is cached.
     */
    val hasInventoryAccess: StateFlow<Boolean> = subscriptionRepository.cached
        .map { (it?.tier ?: INVENTORY_TIER) == INVENTORY_TIER }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * Medium tier or above. Respects the Settings disable toggle even
     * when the tier qualifies.
     */
    val hasTableAccess: StateFlow<Boolean> = combine(
        subscriptionRepository.cached,
        settingsRepository.observe(),
    ) { sub, settings ->
        PackTier.meetsOrExceeds(sub?.tier, TABLE_TIER) &&
            settings?.tablesDisabled != true
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** KOT tracking: medium tier or above. */
    val hasKotTrackingAccess: StateFlow<Boolean> = subscriptionRepository.cached
        .map { PackTier.meetsOrExceeds(it?.tier, KOT_TRACKING_TIER) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /** Configured business name from Settings, or null when not yet set. */
    val businessName: StateFlow<String?> = settingsRepository.observe()
        .map { it?.businessName?.takeIf(String::isNotBlank) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /** Number of voided bills not yet acknowledged. */
    val unacknowledgedVoidCount: StateFlow<Int> = billRepository.observeUnacknowledgedVoidCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    fun lock() = sessionManager.clear()
}
