/*
 * Shows an issue card's title: the issue time formatted by dateFormat, plus a bullet and the
 * issuer's name when one is recorded.
 */
package com.gallerio.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.gallerio.app.data.local.KitchenIssue

import java.util.Date

/**
 * Header text of one issue card: "date  •  staff".
 */
internal class KitchenIssueHeader(private val issue: KitchenIssue) {
    @Composable
    operator fun invoke() {
        // A null name drops the separator too.
        Text(
            text = dateFormat.format(Date(issue.issuedAt)) +
                (issue.issuedByName?.let { "  \u2022  $it" } ?: ""),
            fontWeight = FontWeight.Medium
        )
    }
}
