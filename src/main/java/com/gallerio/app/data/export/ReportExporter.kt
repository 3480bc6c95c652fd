/*
 * Writes tabular report data either as a CSV file under the app cache or as a plain-text PDF
 * through SimplePdfBuilder.
 */
package com.gallerio.app.data.export

import android.content.Context

import java.io.File
import java.io.FileWriter

object ReportExporter {

    fun exportCsv(
        context: Context,
        fileName: String,
        header: List<String>,
        rows: List<List<String>>
    ): File {
        // mkdirs is harmless when the exports folder already exists. FileWriter without append
        // overwrites any earlier file with the same name.
        val dir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(dir, fileName)
        FileWriter(file).use { writer ->
            writer.append(header.joinToString(",") { escape(it) }).append("\n")
            rows.forEach { row ->
                writer.append(row.joinToString(",") { escape(it) }).append("\n")
            }
        }
        return file
    }

    /**
     * Renders [header]+[rows] as a PDF using [SimplePdfBuilder].
     */
    fun exportPdf(
        context: Context,
        fileName: String,
        title: String,
        header: List<String>,
        rows: List<List<String>>
    ): File {
        val lines = mutableListOf<String>()
        // PDF columns are joined with a spaced bar and are not escaped, unlike the CSV path.
        lines += header.joinToString("   |   ")
        lines += "-".repeat(60)
        rows.forEach { row -> lines += row.joinToString("   |   ") }
        return SimplePdfBuilder.build(context, fileName, title, lines)
    }

    /**
     * Quotes any field containing a comma, quote or newline and doubles the quotes inside it. For
     * example, He said "hi" becomes "He said ""hi""".
     */
    private fun escape(value: String): String {
        return if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else value
    }
}
