package com.gallerio.app.ui.screens

import com.gallerio.app.ui.viewmodel.TableManagementViewModel

import kotlinx.coroutines.delay

/** Hold the message for 2.5s, then clear it. */
internal suspend fun clearOrderMessageAfterDelay(viewModel: TableManagementViewModel) {
    // Cancelling the coroutine during the wait skips the clear, so the message stays.
    delay(2500L)
    viewModel.clearMessage()
}
