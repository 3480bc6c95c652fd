/*
 * Turns a print failure into a plain-text report: the printer label and target, device and Android
 * build, app version, local timestamp, then the whole exception cause chain with one line per
 * cause.
 */
package com.gallerio.app.data.printing

import android.content.Context
import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds a plain-text diagnostic report for a failed print.
 */
object PrinterDiagnostics {

    fun format(
        context: Context,
        printerLabel: String,
        target: String,
        error: Throwable
    ): String {
        // If the package lookup fails, the version falls back to "unknown" so the report is still
        // built.
        val appVersion = try {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            "${info.versionName} (${info.longVersionCode})"
        } catch (_: Exception) {
            "unknown"
        }
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

        // Walk the whole cause chain, indenting each nested cause one level deeper.
        val chain = StringBuilder()
        var cause: Throwable? = error
        var depth = 0
        // Each nested cause is indented two spaces more than the one before it; e.g. a
        // NetworkPrintException wrapping an IOException puts two leading spaces on the IOException
        // line. A null message is printed as "null".
        while (cause != null) {
            chain.append("  ".repeat(depth))
                .append(cause.javaClass.simpleName)
                .append(": ")
                .append(cause.message)
                .append('\n')
            cause = cause.cause
            depth++
        }

        return buildString {
            appendLine("KT POS printer diagnostics")
            appendLine("Time: $timestamp")
            appendLine("Printer: $printerLabel ($target)")
            appendLine("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
            appendLine("Android: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
            appendLine("App version: $appVersion")
            appendLine("Error:")
            append(chain)
        }
    }
}
