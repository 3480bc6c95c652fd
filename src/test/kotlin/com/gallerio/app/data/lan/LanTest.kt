/*
 * Runs both ends of the LAN link in one process. Creating `LanServerService` starts the till's
 * server on port 8991, and the app's `LanApiClient` calls it on 127.0.0.1. After seeding a table,
 * a category and a menu item, the test checks that `health` refuses a wrong pairing token and
 * returns the signed-up name and tenant for the right one. It then pairs, reads the tables and
 * menu, opens an order, adds a line over the LAN, and finds both in the till's own
 * `TableOrderRepository`.
 */
package com.gallerio.app.data.lan

import com.gallerio.app.AppTest
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.repository.*
import com.gallerio.app.lan.LanServerService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A captain's LanApiClient against the main till's LanHttpServer, both in this app, on loopback. */
@RunWith(RobolectricTestRunner::class)
class LanTest : AppTest() {
    @Test
    fun captainReadsAndOrdersThroughTheMainTill() = runBlocking {
        val owner = signInNewOwner()
        val table = singleton<DiningTableRepository>().create("T1", 1)
        val drinks = singleton<CategoryRepository>().create("Drinks", 1)
        val tea = singleton<MenuItemRepository>().create(drinks.id, "Masala Tea", 20.0, 1)
        val pairing = singleton<LanPairingManager>()
        // The token from `currentOrNewPairingToken` is the one the server accepts below, while
        // WRONG-TOKEN is refused.
        val token = pairing.currentOrNewPairingToken()
        val client = singleton<LanApiClient>()
        val server = singleton<LanHttpServer>()

        val service = Robolectric.buildService(LanServerService::class.java).create()
        try {
            assertTrue(server.isAlive)
            assertEquals("Invalid or missing pairing token", client.health("127.0.0.1", 8991, "WRONG-TOKEN").exceptionOrNull()?.message)
            assertEquals(LanHealthInfo("Test Cafe", owner.tenantId), client.health("127.0.0.1", 8991, token).getOrThrow())

            // Pairing stores the host and token in `PreferencesManager`, as checked next. The
            // later client calls take neither as an argument.
            pairing.pairWith("127.0.0.1", 8991, token, "Test Cafe")
            val prefs = singleton<PreferencesManager>()
            assertEquals(listOf("127.0.0.1", token), listOf(prefs.lanServerHost, prefs.lanClientToken))
            assertEquals(listOf("T1"), client.getTables().getOrThrow().map { it.name })
            assertEquals(listOf("Masala Tea"), client.getMenuItems(drinks.id).getOrThrow().map { it.name })

            val order = client.openOrder(table.id, "T1", null).getOrThrow()
            client.addOrIncrementItem(order.id, tea.id, tea.name, tea.price).getOrThrow()
            val orders = singleton<TableOrderRepository>()
            // The order opened over the LAN is the only active order in the till's repository.
            assertEquals(listOf(order.id), orders.observeActiveOrders().first().map { it.id })
            assertEquals(listOf("Masala Tea" to 1), orders.observeItems(order.id).first().map { it.itemName to it.quantity })
        } finally {
            service.destroy()
        }
        // The finally block has destroyed the service, and with it the server has stopped.
        assertFalse(server.isAlive)
    }
}
