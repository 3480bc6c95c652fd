package com.gallerio.app.data.repository

/**
 * Reports which way a KOT print job went.
 *
 * - [PRINTED_TO_KITCHEN_PRINTER]: the ticket was sent to the kitchen printer.
 * - [PRINTED_TO_BILL_PRINTER_FALLBACK]: the ticket was routed to the bill printer instead.
 * - [SKIPPED_KOT_DISABLED]: KOT printing is disabled and no print was attempted.
 */
enum class KotPrintOutcome {
    PRINTED_TO_KITCHEN_PRINTER,
    PRINTED_TO_BILL_PRINTER_FALLBACK,
    SKIPPED_KOT_DISABLED
}
