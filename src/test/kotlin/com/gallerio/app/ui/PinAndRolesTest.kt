/*
 * Checks sign-in errors, role-based unlock by PIN, and losing a session to another device. Each
 * test starts from a freshly signed-in owner set up by AppTest helpers. Repositories are reached
 * through singleton to seed employees, PINs or settings. MainActivity is then launched and the
 * Compose rule drives or inspects its screens. The session test calls the sync API itself to act
 * as the other device, while the app's own heartbeat is left to notice the change.
 */
package com.gallerio.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.gallerio.app.AppTest
import com.gallerio.app.MainActivity
import com.gallerio.app.OWNER_PIN
import com.gallerio.app.data.DeviceIdProvider
import com.gallerio.app.data.DeviceSessionManager
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.SessionManager
import com.gallerio.app.data.network.ApiClient
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.EmployeeRepository
import com.gallerio.app.data.sync.syncPost
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PinAndRolesTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun emptyFieldAndWrongPasswordShownOnSignIn() {
        val owner = signInNewOwner()
        // Signing out before the launch makes MainActivity open on the sign-in form.
        runBlocking { singleton<AuthRepository>().signOut() }
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Email").performTextInput(owner.email)
        compose.onNodeWithText("Sign in").performClick()
        // Only the email is filled, so the form refuses before any password is checked.
        compose.onNodeWithText("Fill in every field.").assertExists()
        compose.onNodeWithText("Password").performTextInput("Wrong999")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Wrong email or password."), 5_000)
    }

    @Test
    fun staffPinsUnlockByRoleAndLockReturnsToPin() {
        val owner = signInNewOwner()
        // A device PIN for the tenant makes the launched activity open on the PIN screen rather
        // than the dashboard.
        singleton<PreferencesManager>().setDevicePin(owner.tenantId, OWNER_PIN)
        // The block returns its last create, so cashier is Cara, whose PIN 1111 is used to unlock
        // below.
        val cashier = runBlocking {
            singleton<EmployeeRepository>().create("Avi", "2222", "ACCOUNTANT")
            singleton<EmployeeRepository>().create("Cara", "1111", "CASHIER")
        }
        ActivityScenario.launch(MainActivity::class.java)
        compose.unlockWithPin("1111")
        // The cashier gets billing alone: text buttons, no notifications, no tab bar.
        compose.waitUntilAtLeastOneExists(hasText("Bill history"), 10_000)
        // The session, not only the screen, must hold the cashier who unlocked.
        assertEquals(cashier.id, singleton<SessionManager>().currentEmployee.value?.id)
        compose.onNodeWithContentDescription("Notifications").assertDoesNotExist()
        compose.onNodeWithText("Settings").assertDoesNotExist()
        compose.onNodeWithText("Lock").performClick()
        compose.unlockWithPin("2222")
        // The accountant gets the stock screen alone: no top bar, no tabs, no Lock.
        compose.waitUntilDoesNotExist(hasText("Enter your PIN"), 10_000)
        assertEquals("ACCOUNTANT", singleton<SessionManager>().currentEmployee.value?.role)
        compose.onNodeWithText("Test Cafe").assertDoesNotExist()
        compose.onNodeWithText("Lock").assertDoesNotExist()
        compose.onNodeWithText("Bill").assertDoesNotExist()
    }

    @Test
    fun sessionTakenByAnotherDeviceReturnsToPinWithNotice() {
        // A 300 ms heartbeat lets the app notice the lost session well inside the 10-second wait
        // below.
        singleton<DeviceSessionManager>().heartbeatIntervalMs = 300
        compose.openDashboard()
        compose.waitUntilAtLeastOneExists(hasContentDescription("Lock"), 10_000)
        // The cloud lets this till's lock lapse and another tablet claims the owner's session.
        val api = singleton<ApiClient>()
        val session = { op: String, device: String ->
            runBlocking { api.syncPost("device-session/$op", JSONObject().put("employeeId", "OWNER").put("deviceId", device).put("deviceLabel", "Counter tablet")) }
        }
        // The release and claim pair repeats until the claim answers granted true, so a single
        // release is not relied on to free the session.
        do { session("release", singleton<DeviceIdProvider>().deviceId) } while (!session("claim", "tablet-2").getBoolean("granted"))
        compose.waitUntilAtLeastOneExists(hasText("Signed out - your account was opened on Counter tablet."), 10_000)
        compose.onNodeWithText("Enter your PIN").assertExists()
    }
}
