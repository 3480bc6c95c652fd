/*
 * Lists the home screen's tabs in a fixed order, each with its display label.
 */
package com.gallerio.app.ui.screens

// ── Home Shell ────────────────────────────────────────────────────────────────

internal enum class HomeTab(val label: String) {
    BILLING("Billing"),
    TABLES("Tables"),
    MENU("Menu"),
    EMPLOYEES("Staff"),
    INVENTORY("Inventory"),
    SETTINGS("Settings")
}
