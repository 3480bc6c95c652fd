/*
 * Lists the inventory section's tabs in order, each paired with its display label.
 */
package com.gallerio.app.ui.screens

// ── Inventory ─────────────────────────────────────────────────────────────────

internal enum class InventoryTab(val label: String) {
    ITEMS("Raw Materials"), SUPPLIERS("Suppliers"), INVOICES("Invoices"), ISSUES("Issue to Kitchen")
}
