/*
 * Two printer roles, bill and kitchen, each with a lowercase string key.
 */
package com.gallerio.app.data.repository

enum class PrinterRole(val key: String) {
    BILL("bill"),
    KITCHEN("kitchen"),
}
