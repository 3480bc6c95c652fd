package com.gallerio.app.ui

import androidx.activity.compose.setContent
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
import com.gallerio.app.ui.screens.GenerateLicenseKeyScreen
import com.gallerio.app.ui.theme.GalleRioTheme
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
        val owner = compose.openDashboard(tier = null)
        compose.waitUntilAtLeastOneExists(hasText("Status: expired"), 10_000)
        compose.onNodeWithContentDescription("Back").assertDoesNotExist()
        // The refused key leaves the lock in place, with the server's answer shown.
        compose.onNodeWithText("License key").performTextInput("GR-TEST-0001")
        compose.onNodeWithText("Redeem").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("This license key is not valid."), 5_000)
        // An expired trial locks out too.
        StandIns.cloud.setSubscription(owner.tenantId, "trial", "premium", trialEndsAt = System.currentTimeMillis() - 60_000)
        compose.onNodeWithText("Refresh").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("Status: trial"), 5_000)
        compose.onNodeWithText("Redeem").assertExists()
        StandIns.cloud.setSubscription(owner.tenantId, "active", "premium")
        compose.onNodeWithText("Refresh").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasContentDescription("Lock"), 5_000)
    }

    @Test
    fun keyGenerationRefusedShowsTheServersMessage() {
        signInNewOwner()
        // The screen as the admin_license_keys route shows it, in the app's activity.
        ActivityScenario.launch(MainActivity::class.java).onActivity {
            it.setContent { GalleRioTheme { GenerateLicenseKeyScreen(onBack = {}) } }
        }
        compose.onNodeWithText("Generate").performScrollTo().performClick()
        compose.waitUntilAtLeastOneExists(hasText("License keys can't be generated for this account."), 5_000)
    }
}
