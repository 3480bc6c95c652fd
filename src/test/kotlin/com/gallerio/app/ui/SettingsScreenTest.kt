/*
 * Drives the Settings sections on the dashboard, then checks that other parts of the app act on
 * what was saved. Business and printer settings are saved through the form and read back from
 * SettingsRepository. BillingViewModel then uses them to price and print a bill. A Bluetooth
 * printer is chosen from a shadow adapter. The LAN server is switched on, paired with and switched
 * off. Finally, signing out is confirmed. The until helper polls while letting the main thread
 * run, since saves and view model work finish after the click returns.
 */
package com.gallerio.app.ui

import android.Manifest
import android.bluetooth.BluetoothManager
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.gallerio.app.AppTest
import com.gallerio.app.MainActivity
import com.gallerio.app.StandIns
import com.gallerio.app.data.lan.*
import com.gallerio.app.data.local.MenuItem
import com.gallerio.app.data.repository.*
import com.gallerio.app.lan.LanServerService
import com.gallerio.app.ui.viewmodel.BillingViewModel
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun openSection(title: String) {
        compose.waitUntilAtLeastOneExists(hasText("Settings"), 20_000)
        compose.onNodeWithText("Settings").performClick()
        // performScrollTo brings the section title into view in the scrolling settings list before
        // it is clicked.
        compose.onNodeWithText(title).performScrollTo().performClick()
    }

    private fun node(text: String) = compose.onNodeWithText(text).performScrollTo()
    private fun fill(label: String, text: String) = node(label).performTextReplacement(text)
    /**
     * observe may yield null before anything is saved, hence the safe calls on saved().
     */
    private fun saved() = runBlocking { singleton<SettingsRepository>().observe().first() }
    /** Waits for [condition], letting the main looper run the view models' coroutines meanwhile. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }
    private fun shows(text: String) = compose.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)

    @Test
    fun settingsSavedTestPrintedAndReadBackByBilling() {
        compose.openDashboard()
        openSection("Business Settings")
        fill("Business name", "Harbour Cafe")
        fill("Tax rate (%)", "5")
        fill("Receipt footer", "See you at the harbour")
        node("Bill numbers restart: Never").performClick()
        compose.onNodeWithText("Every day").performClick()
        node("Save business details").performClick()
        // Waiting on the saved tax rate confirms the save reached the repository, not just the
        // form.
        until { saved()?.taxRatePercent == 5.0 }

        compose.onNodeWithText("Printers").performScrollTo().performClick()
        fill("Bill printer IP", "127.0.0.1")
        fill("Bill printer port", StandIns.printer.port.toString())
        // Jobs printed before the test print are skipped by count, so only new jobs are searched.
        val jobs = StandIns.printer.jobs.size
        node("Test bill printer").performClick()
        shows("Test print sent.")
        assertTrue(StandIns.printer.jobs.drop(jobs).any { "Test print - Bill printer" in String(it, Charsets.ISO_8859_1) })
        node("Save printers").performClick()
        until { saved()?.billPrinterIp == "127.0.0.1" }
        // ServerSocket(0) takes a free port and use closes it at once, leaving a port nothing
        // listens on.
        val closedPort = ServerSocket(0).use { it.localPort }
        fill("Bill printer port", closedPort.toString())
        node("Test bill printer").performClick()
        shows("Couldn't reach printer at 127.0.0.1:$closedPort")

        // Billing reads the saved settings: the tax rate, the bill printer, the name and footer.
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as MainActivity
        // ViewModelProvider on the activity returns the activity-scoped BillingViewModel.
        val billing = ViewModelProvider(activity)[BillingViewModel::class.java]
        // A collector on billing.settings is started before its value is read below.
        activity.lifecycleScope.launch { billing.settings.collect {} }
        // A set billPrinterIp shows the printer save also reached billing, not only the tax rate.
        until { billing.settings.value?.let { it.taxRatePercent == 5.0 && it.billPrinterIp != null } == true }
        assertEquals("DAILY", billing.settings.value?.billNumberResetMode)
        billing.addToCart(MenuItem("soup", billing.settings.value!!.tenantId, "c", "Soup", 100.0))
        billing.saveAndPrintBill("Cash")
        until {
            StandIns.printer.jobs.any { String(it, Charsets.ISO_8859_1).let { t -> "Harbour Cafe" in t && "See you at the harbour" in t } }
        }
        val bill = runBlocking { singleton<BillRepository>().observeRecent(1).first().single() }
        // A 5% tax on the 100.00 soup is 5.00, for a total of 105.00.
        assertEquals(listOf(5.0, 105.0), listOf(bill.taxAmount, bill.totalAmount))
    }

    @Test
    fun bluetoothPrinterPairedOnTheShadowIsChosen() {
        // Scan and connect permissions are granted so the app may list the bonded devices.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("PT-210") }
        shadowOf(adapter).apply { setEnabled(true); setBondedDevices(setOf(device)) }
        compose.openDashboard()
        openSection("Printers")
        // Index 0 is the bill printer's Choose button, as the result line checked below confirms.
        compose.onAllNodesWithText("Choose")[0].performScrollTo().performClick()
        compose.onNodeWithText("PT-210", substring = true).performClick()
        shows("Bill printer: PT-210 (00:11:22:33:44:55)")
    }

    @Test
    fun lanServerSwitchedOnAndCaptainPairedToIt() {
        compose.openDashboard()
        openSection("Sync & LAN")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // Robolectric records started services without running them, so the service is built and
        // created from the same intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(LanServerService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(LanServerService::class.java, started).create()
        try {
            // The token returned here is the one the screen shows, so the test can type it into
            // the pairing form.
            val token = singleton<LanPairingManager>().currentOrNewPairingToken()
            shows("Pairing token: $token")
            fill("Main till IP", "127.0.0.1")
            fill("Pairing token", token)
            node("Pair").performClick()
            shows("Paired with Test Cafe (127.0.0.1)")

            node("New token").performClick()
            compose.onNodeWithText("Make new token").performClick()
            // After a new token is made, the token the captain paired with is refused by the
            // server.
            assertEquals("Invalid or missing pairing token", runBlocking { singleton<LanApiClient>().getTables() }.exceptionOrNull()?.message)

            compose.onNode(isToggleable()).performScrollTo().performClick()
            assertEquals(LanServerService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        } finally {
            // The created service is destroyed even when a step above fails.
            service.destroy()
        }
    }

    @Test
    fun signOutAfterConfirmingReturnsToSignIn() {
        compose.openDashboard()
        openSection("Account")
        // This account is not offered licence key generation.
        compose.onNodeWithText("Generate licence keys").assertDoesNotExist()
        node("Sign out").performClick()
        // Two nodes read Sign out; requiring a dialog ancestor picks the confirm button.
        compose.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
        compose.waitUntilAtLeastOneExists(hasText("Welcome back"), 10_000)
    }
}
