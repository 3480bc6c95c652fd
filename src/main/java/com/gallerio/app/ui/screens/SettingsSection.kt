/*
 * Lists the settings sections in order, each with the title text it carries.
 */
package com.gallerio.app.ui.screens

// ── Settings ──────────────────────────────────────────────────────────────────

internal enum class SettingsSection(val title: String) {
    BUSINESS("Business Settings"),
    ORDER("Order Settings"),
    PRINTERS("Printers"),
    SYNC_LAN("Sync & LAN"),
    ACCOUNT("Account")
}
