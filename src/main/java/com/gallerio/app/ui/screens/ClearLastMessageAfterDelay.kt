package com.gallerio.app.ui.screens

import androidx.compose.runtime.State

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

import kotlinx.coroutines.delay

/** Messages saying "didn't print" are held for 5s, others for 2.5s. */
internal suspend fun clearLastMessageAfterDelay(viewModel: TableManagementViewModel, lastMessage: State<String?>) {
    val message = lastMessage.value
    // The message is read once, before waiting. Null or other text waits 2,500 ms, and a change
    // during the wait doesn't restart it.
    val delayMs = if (message?.contains("didn't print") == true) 5_000L else 2_500L
    delay(delayMs)
    viewModel.clearMessage()
}
