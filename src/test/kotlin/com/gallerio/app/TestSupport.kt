package com.gallerio.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.amplifyframework.auth.cognito.StandInUserPool
import com.gallerio.app.data.DeviceSessionManager
import com.gallerio.app.data.PreferencesManager
import com.gallerio.app.data.repository.AuthRepository
import com.gallerio.app.data.repository.AuthUiState
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.BeforeClass
import stubs.CloudApiStandIn
import stubs.NetworkPrinterStandIn

/** The stand-ins the tests run the app against, started once per test JVM. */
object StandIns {
    val cloud: CloudApiStandIn = CloudApiStandIn(sessionTtlMs = 1_000).start().also {
        System.setProperty("gallerio.api.baseUrl", it.baseUrl)
    }
    val printer: NetworkPrinterStandIn = NetworkPrinterStandIn().start()
}

/**
 * Base of the tests that run the app: the stand-ins are up before Robolectric creates the
 * manifest's GalleRioApplication, so ApiClient is pointed at the cloud stand-in.
 */
abstract class AppTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            StandIns.cloud
            StandIns.printer
        }
    }

    /**
     * The sign-in stand-in lives as long as the JVM: the app's device session is ended first, as a
     * sign-out does, so no heartbeat sends the next test's token; then no session is left over.
     */
    @After
    fun signOutOfStandIn() {
        runBlocking { singleton<DeviceSessionManager>().stopAndReleaseSuspending() }
        StandInUserPool.clear()
    }

    /** FileProvider caches its roots statically, and each test has its own data folder. */
    @After
    fun forgetFileProviderRoots() {
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let {
            (it.get(null) as MutableMap<*, *>).clear()
        }
    }

    val app: GalleRioApplication get() = ApplicationProvider.getApplicationContext()

    /** The app's own singleton of type [T], taken from its Hilt component. */
    inline fun <reified T> singleton(): T {
        val component = app.generatedComponent()
        return component.javaClass.declaredFields.asSequence()
            .filter { javax.inject.Provider::class.java.isAssignableFrom(it.type) }
            .mapNotNull { field -> field.isAccessible = true; (field.get(component) as? javax.inject.Provider<*>)?.get() }
            .filterIsInstance<T>()
            .first()
    }

    /**
     * Signs up, confirms and signs in a new owner through the app's AuthRepository and the
     * sign-in stand-in, and gives the tenant a plan on the cloud stand-in (null leaves it unpaid).
     */
    fun signInNewOwner(tier: String? = "premium", role: String? = null): AuthUiState.SignedIn = runBlocking {
        val email = "owner-${UUID.randomUUID()}@example.com"
        val auth = singleton<AuthRepository>()
        // Waits, as a user would, for the repository's own start-up check to answer, so its late
        // write can't replace the SignedIn state set below.
        auth.authState.first { it !is AuthUiState.Loading }
        auth.signUp(email, PASSWORD, "Test Cafe").getOrThrow()
        auth.confirmSignUp(email, StandInUserPool.confirmationCode(email)!!).getOrThrow()
        role?.let { StandInUserPool.setRole(email, it) }
        auth.signIn(email, PASSWORD).getOrThrow()
        val signedIn = withTimeout(5_000) { auth.authState.first { it is AuthUiState.SignedIn } } as AuthUiState.SignedIn
        tier?.let { StandIns.cloud.setSubscription(signedIn.tenantId, "active", it) }
        signedIn
    }

    /** Waits for the app's start-up sign-in check to find nobody signed in. */
    fun signOutCompleted() = runBlocking {
        withTimeout(5_000) { singleton<AuthRepository>().authState.first { it is AuthUiState.SignedOut } }
    }

    /**
     * Signs in a new owner with device PIN [OWNER_PIN], launches MainActivity and unlocks it to
     * the dashboard through the PIN screen.
     */
    @OptIn(ExperimentalTestApi::class)
    fun ComposeTestRule.openDashboard(tier: String? = "premium"): AuthUiState.SignedIn {
        val owner = signInNewOwner(tier)
        singleton<PreferencesManager>().setDevicePin(owner.tenantId, OWNER_PIN)
        ActivityScenario.launch(MainActivity::class.java)
        unlockWithPin(OWNER_PIN)
        return owner
    }

    @OptIn(ExperimentalTestApi::class)
    fun ComposeTestRule.unlockWithPin(pin: String) {
        waitUntilAtLeastOneExists(hasText("Enter your PIN"), 10_000)
        onNodeWithText("PIN").performTextInput(pin)
        onNodeWithText("Unlock").performClick()
    }
}

const val PASSWORD = "Secret123"
const val OWNER_PIN = "4321"
/** What the app's repositories fail with when no tenant is signed in. */
const val NO_TENANT = "currentTenantId() called with no signed-in tenant"
