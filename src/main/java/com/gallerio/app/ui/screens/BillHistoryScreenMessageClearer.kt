package com.gallerio.app.ui.screens

import androidx.compose.runtime.State
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the flash message after a delay; messages containing "didn't print"
 * stay on screen longer.
 */
internal class BillHistoryScreenMessageClearer(
    private val viewModel: BillHistoryViewModel,
    private val message: State<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Print-failure messages stay 5 s, others 2.5 s; the phrase match is case-sensitive.
        val delay = if (message.value?.contains("didn't print") == true) 5000L else 2500L
        kotlinx.coroutines.delay(delay)
        viewModel.clearMessage()
    }

}
