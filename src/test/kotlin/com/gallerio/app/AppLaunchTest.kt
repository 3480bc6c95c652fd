/*
 * Starts `MainActivity` under Robolectric and checks three things. WorkManager must use the
 * application's own injected worker factory, compared by identity. Unique work named sync-periodic
 * must already be enqueued at start-up. The first screen must show the sign-in text.
 */
package com.gallerio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsInjectedAndShowsSignIn() {
        val app = ApplicationProvider.getApplicationContext<GalleRioApplication>()
        assertTrue(app.workManagerConfiguration.workerFactory === app.workerFactory)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-periodic").get()
        assertTrue(work.isNotEmpty())
        compose.onNodeWithText("Welcome back").assertExists()
    }
}
