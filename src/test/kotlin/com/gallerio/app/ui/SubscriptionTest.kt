package com.gallerio.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.gallerio.app.AppTest
import com.gallerio.app.MainActivity
import com.gallerio.app.StandIns
import com.gallerio.app.OWNER_PIN
import com.gallerio.app.data.PreferencesManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun dashboardLockedUntilTheCloudReportsAnActivePlan() {
        // With no tier the account comes up with status "expired", and the returned owner gives
        // the tenantId used below.
        val owner = compose.openDashboard(tier = null)
        compose.waitUntilAtLeastOneExists(hasText("Status: expired"), 10_000)
        // With no Back button, the locked screen can't be dismissed.
        compose.onNodeWithContentDescription("Back").assertDoesNotExist()
        // The refused key leaves the lock in place, with the server's answer shown.
        compose.onNodeWithText("License key").performTextInput("GR-TEST-0001")
        compose.onNodeWithText("Redeem").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("This license key is not valid."), 5_000)
        // An expired trial locks out too.
        StandIns.cloud.setSubscription(owner.tenantId, "trial", "premium", trialEndsAt = System.currentTimeMillis() - 60_000)
        compose.onNodeWithText("Refresh").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("Status: trial"), 5_000)
        // The status now reads "trial", yet Redeem is still there, so the lock holds.
        compose.onNodeWithText("Redeem").assertExists()
        StandIns.cloud.setSubscription(owner.tenantId, "active", "premium")
        compose.onNodeWithText("Refresh").performScrollTo().performClick()
        // The "Lock" control appears only once the dashboard opens, so it shows the active plan
        // lifted the lock.
        compose.waitUntilAtLeastOneExists(hasContentDescription("Lock"), 5_000)
    }

    @Test
    fun keyGenerationRefusedShowsTheServersMessage() {
        val admin = signInNewOwner(role = "admin")
        // Storing the PIN for the tenant lets the app ask for the PIN to unlock, instead of asking
        // for a new one to be set.
        singleton<PreferencesManager>().setDevicePin(admin.tenantId, OWNER_PIN)
        ActivityScenario.launch(MainActivity::class.java)
        compose.unlockWithPin(OWNER_PIN)
        // This is the longest wait in the tests: it covers the launch, the unlock and the
        // dashboard loading.
        compose.waitUntilAtLeastOneExists(hasText("Settings"), 20_000)
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Account").performScrollTo().performClick()
        compose.onNodeWithText("Generate licence keys").performScrollTo().performClick()
        compose.onNodeWithText("Generate").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("License keys can't be generated for this account."), 5_000)
    }
}
