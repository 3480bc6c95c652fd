package com.gallerio.app.data.export

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Writes a title and plain text lines as an A4 PDF (PDF 1.4, the built-in Courier font, a new page
 * every [LINES_PER_PAGE] lines) under cacheDir/exports, the folder the FileProvider shares.
 * Characters outside Latin-1 print as '?', except the rupee sign, which prints as "Rs.".
 */
object SimplePdfBuilder {
    private const val LINES_PER_PAGE = 62

    fun build(context: Context, fileName: String, title: String, lines: List<String>): File {
        val pages = (listOf(title, "") + lines).chunked(LINES_PER_PAGE)
        // Objects 1-3 are the catalog, the page tree and the font; each page adds itself and its
        // content stream.
        val pageIds = pages.indices.map { 4 + 2 * it }
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${pageIds.joinToString(" ") { "$it 0 R" }}] /Count ${pages.size} >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>",
        )
        pages.forEachIndexed { index, pageLines ->
            val text = pageLines.joinToString(" ") { "(${pdfText(it)}) Tj T*" }
            val stream = "BT /F1 10 Tf 12.5 TL 40 800 Td $text ET"
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${pageIds[index] + 1} 0 R >>"
            objects += "<< /Length ${stream.length} >>\nstream\n$stream\nendstream"
        }
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { index, body ->
            pdf.length.also { pdf.append("${index + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append(String.format(Locale.US, "%010d 00000 n \n", it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")

        val file = File(File(context.cacheDir, "exports").apply { mkdirs() }, fileName)
        file.writeBytes(pdf.toString().toByteArray(Charsets.ISO_8859_1))
        return file
    }

    /** One byte per character, with the string delimiters escaped. */
    private fun pdfText(line: String): String = line.replace("₹", "Rs.")
        .map { if (it.code > 255) '?' else it }.joinToString("")
        .replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
