package com.gallerio.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.repository.BillRepository
import com.gallerio.app.data.repository.SettingsRepository
import com.gallerio.app.data.repository.SubscriptionRepository
import com.gallerio.app.data.repository.PackTier
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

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
    private val billRepository: BillRepository,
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

    private val _showVerifyAdminDialog = MutableStateFlow(false)
    /**
     * The notifications dialog, where an admin confirms the unacknowledged voids. Its button is on
     * the full layout only, which only the owner or an ADMIN reaches.
     */
    val showVerifyAdminDialog: StateFlow<Boolean> = _showVerifyAdminDialog.asStateFlow()

    /** The voided bills not yet acknowledged, among the recent ones Bill History lists. */
    val unacknowledgedVoids: StateFlow<List<Bill>> = billRepository.observeRecent(100)
        .map { bills -> bills.filter { it.status == "VOIDED" && !it.voidAcknowledged } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun openVerifyAdminDialog() { _showVerifyAdminDialog.value = true }
    fun dismissVerifyAdminDialog() { _showVerifyAdminDialog.value = false }

    /** The admin confirms every listed void, which clears the badge. */
    fun acknowledgeVoids() {
        val bills = unacknowledgedVoids.value
        _showVerifyAdminDialog.value = false
        viewModelScope.launch { bills.forEach { billRepository.acknowledgeVoid(it.id) } }
    }

    fun lock() = sessionManager.clear()
}
