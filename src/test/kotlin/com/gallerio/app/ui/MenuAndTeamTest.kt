/*
 * Exercises the dashboard's Menu and Team tabs by clicking and typing as a user would. Small
 * helpers find nodes by visible text or content description. The menu test adds two categories and
 * two items, renames one item, switches it off and deletes a category. The team test adds,
 * rejects, edits, removes and reactivates employees, checking the PIN rules on the way. Each step
 * waits for its result to show before the next, since saves finish after the click returns.
 */
package com.gallerio.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.gallerio.app.AppTest
import com.gallerio.app.OWNER_PIN
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Issue 12: the Menu and Team tabs, through the dashboard. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class MenuAndTeamTest : AppTest() {
    @get:Rule val compose = createEmptyComposeRule()

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun tap(description: String) = compose.onNodeWithContentDescription(description).performClick()
    /**
     * performTextReplacement clears the field first, so a field that already holds text, like the
     * PIN after a refused save, is replaced rather than appended to.
     */
    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)
    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 5_000)
    private fun waitForButton(description: String) = compose.waitUntilAtLeastOneExists(hasContentDescription(description), 5_000)

    @Test
    fun categoriesAndItems() {
        compose.openDashboard()
        waitFor("Menu")
        click("Menu")
        // A new category is selected once added, so the items go to "Mains".
        listOf("Starters", "Mains").forEach { tap("Add category"); fill("Name", it); click("Save"); waitFor(it) }
        listOf("Soup" to "120", "Salad" to "90").forEach { (name, price) ->
            tap("Add item"); fill("Name", name); fill("Price", price); click("Save"); waitFor(name)
        }
        tap("Edit Soup"); fill("Name", "Tomato Soup"); click("Save"); waitFor("Tomato Soup")
        // Rows follow their sort order: the soup's switch comes first.
        compose.onAllNodes(isToggleable())[0].performClick()
        // assertIsOff throws while the switch is still on, so runCatching turns it into a
        // condition the wait can poll.
        compose.waitUntil(5_000) { runCatching { compose.onAllNodes(isToggleable())[0].assertIsOff() }.isSuccess }
        compose.onNodeWithText("Salad").assertExists()

        // Index 0 picks the first node labelled Starters, which is clicked to select that category
        // before it is deleted.
        compose.onAllNodesWithText("Starters")[0].performClick()
        tap("Delete category"); click("Delete")
        compose.waitUntilDoesNotExist(hasText("Starters"), 5_000)
        compose.onNodeWithText("Mains").assertExists()
    }

    @Test
    fun employeesAddedEditedDeactivatedAndReactivatedWithPinChecks() {
        compose.openDashboard()
        waitFor("Team")
        click("Team")
        // The Edit Asha button's description, rather than the name text, confirms that the new row
        // is in place.
        tap("Add employee"); fill("Name", "Asha"); fill("PIN (4+ digits)", "1111"); click("Save"); waitForButton("Edit Asha")

        // Reusing Asha's PIN must be refused; the dialog stays open, so the PIN field is refilled
        // in place.
        tap("Add employee"); fill("Name", "Ravi"); fill("PIN (4+ digits)", "1111"); click("Save")
        waitFor("That PIN is already in use by another employee.")
        fill("PIN (4+ digits)", OWNER_PIN); click("Save")
        waitFor("That PIN is reserved for admin device unlock. Choose a different PIN.")
        // Cancel drops the Ravi draft, which is why Ravi is absent at the end of the test.
        click("Cancel")

        tap("Edit Asha"); fill("Name", "Asha K"); fill("PIN (4+ digits)", "2222"); click("Save"); waitForButton("Remove Asha K")
        // Removing moves Asha K to a Removed list whose label counts its members, here one.
        tap("Remove Asha K"); click("Remove"); waitFor("Removed (1)")
        click("Removed (1)"); tap("Reactivate Asha K")
        waitForButton("Remove Asha K")
        compose.onNodeWithText("Ravi").assertDoesNotExist()
    }
}
