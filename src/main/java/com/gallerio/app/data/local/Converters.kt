/*
 * Lets Room keep lists of invoice items, issue items, PaymentSplit and KotTicketLine as JSON text
 * columns. Each list type has a pair of converters, one writing a JSONArray string and one reading
 * it back.
 */
package com.gallerio.app.data.local

import androidx.room.TypeConverter
import org.json.JSONArray

class Converters {
    @TypeConverter
    fun invoiceLineItemsToString(items: List<InvoiceLineItem>): String =
        items.invoiceLineItemsToJsonArray().toString()

    // Unparseable JSON is passed on as null.
    @TypeConverter
    fun stringToInvoiceLineItems(value: String): List<InvoiceLineItem> {
        return invoiceLineItemsFromJsonArray(runCatching { JSONArray(value) }.getOrNull())
    }

    @TypeConverter
    fun issueLineItemsToString(items: List<IssueLineItem>): String =
        items.issueLineItemsToJsonArray().toString()

    @TypeConverter
    fun stringToIssueLineItems(value: String): List<IssueLineItem> {
        // As with invoice items, runCatching makes a malformed string reach the parser as null
        // instead of throwing inside Room's read.
        return issueLineItemsFromJsonArray(runCatching { JSONArray(value) }.getOrNull())
    }

    @TypeConverter
    fun paymentSplitsToString(items: List<PaymentSplit>?): String? =
        items?.toJsonArray()?.toString()

    @TypeConverter
    fun stringToPaymentSplits(value: String?): List<PaymentSplit>? {
        // A NULL column stays null without any parse, and a null list is written as NULL, so the
        // nullable splits column round-trips both ways.
        if (value == null) return null
        return paymentSplitsFromJsonArray(runCatching { JSONArray(value) }.getOrNull())
    }

    @TypeConverter
    fun kotTicketLinesToString(items: List<KotTicketLine>): String =
        items.toJsonArray().toString()

    @TypeConverter
    fun stringToKotTicketLines(value: String): List<KotTicketLine> {
        return kotTicketLinesFromJsonArray(runCatching { JSONArray(value) }.getOrNull())
    }
}
