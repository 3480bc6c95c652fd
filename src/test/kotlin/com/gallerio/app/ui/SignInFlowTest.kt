/*
 * Walks a new owner from sign-up through email confirmation and sign-in to the device-PIN screen
 * under Robolectric, finding every node by its visible text. The two sign-up tests share signUp,
 * which launches MainActivity and leaves it on the confirmation step. The code they type comes
 * from StandInUserPool, which keeps it until a successful confirmSignUp clears it. The third test
 * starts from the unlocked dashboard instead.
 */
package com.gallerio.app.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.amplifyframework.auth.cognito.StandInUserPool
import com.gallerio.app.AppTest
import com.gallerio.app.MainActivity
import com.gallerio.app.PASSWORD
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest : AppTest() {
    /**
     * An empty rule starts no activity, so each test must launch one itself, through
     * ActivityScenario or openDashboard.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private fun signUp() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Create an account").performClick()
        compose.onNodeWithText("Email").performTextInput("new@example.com")
        compose.onNodeWithText("Business name").performTextInput("Blue Door")
        compose.onNodeWithText("Password").performTextInput(PASSWORD)
        compose.onNodeWithText("Create account").performClick()
        // Sign-up answers asynchronously, and waiting for "Confirm" keeps the code entry from
        // running before the confirmation step exists.
        compose.waitUntilAtLeastOneExists(hasText("Confirm"), 5_000)
    }

    @Test
    fun signUpConfirmSignInAndSetOwnerPin() {
        signUp()
        // The code is non-null only between sign-up and confirmation, so !! fails at once if
        // sign-up never reached the pool.
        compose.onNodeWithText("Code").performTextInput(StandInUserPool.confirmationCode("new@example.com")!!)
        compose.onNodeWithText("Confirm").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Email confirmed. Sign in to continue."), 5_000)
        // The password typed at sign-up is still in its field.
        compose.onNodeWithText("Sign in").performClick()
        // Confirmation gave the user a custom:tenantId, and it reaches the app in the ID token
        // minted here.
        compose.waitUntilAtLeastOneExists(hasText("Set this device's admin PIN"), 5_000)
        compose.onNodeWithText("Blue Door").assertExists()
    }

    @Test
    fun anAccountLeftUnconfirmedIsConfirmedFromSignIn() {
        signUp()
        compose.onNodeWithText("Back to sign in").performClick()
        compose.onNodeWithText("Sign in").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Please verify your email before signing in."), 5_000)
        compose.waitUntilAtLeastOneExists(hasText("A code was sent to new@example.com."), 5_000)
        // The pool still holds the sign-up code, because no confirmation has succeeded yet.
        compose.onNodeWithText("Code").performTextInput(StandInUserPool.confirmationCode("new@example.com")!!)
        compose.onNodeWithText("Confirm").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Email confirmed. Sign in to continue."), 5_000)
        compose.onNodeWithText("Sign in").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Set this device's admin PIN"), 5_000)
    }

    @Test
    fun ownerPinUnlocksToDashboard() {
        compose.openDashboard()
        // This is the longest wait in the file, since it covers the whole sign-in and unlock.
        compose.waitUntilAtLeastOneExists(hasText("Test Cafe"), 10_000)
    }
}
