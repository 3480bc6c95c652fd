package com.gallerio.app.ui.viewmodel

/** Report types with their display labels. */
enum class ReportType(val label: String) {
    /**
     * Labels are display text only. Code should match on the constant.
     */
    SALES_BY_DAY("Sales by day"),
    ITEM_WISE_SALES("Item-wise Sales"),
    CLOSING_STOCK("Closing stock"),
    KOT_TRACKING("KOT Tracking"),
}
