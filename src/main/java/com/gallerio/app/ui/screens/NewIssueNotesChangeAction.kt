/*
 * Copies each edit of the issue notes text into shared state as typed.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState

internal class NewIssueNotesChangeAction(
    private val notes: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        notes.value = it
    }
}
