package com.gallerio.app.data.export

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

/**
 * Writes a title and plain text lines to an A4 PDF under cacheDir/exports (the folder the
 * FileProvider shares), starting a new page when one is full. The PDF is written directly, with
 * the standard Helvetica-Bold and Courier fonts, so it needs no native graphics; text is encoded
 * as Latin-1 ("₹" as "Rs.") and other characters print as '?'.
 */
object SimplePdfBuilder {
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 40
    private const val LINE_HEIGHT = 14

    fun build(context: Context, fileName: String, title: String, lines: List<String>): File {
        val top = PAGE_HEIGHT - MARGIN
        val firstY = top - 16 - 2 * LINE_HEIGHT
        val firstCount = (firstY - MARGIN) / LINE_HEIGHT + 1
        val pages = listOf(lines.take(firstCount)) +
            lines.drop(firstCount).chunked((top - LINE_HEIGHT - MARGIN) / LINE_HEIGHT + 1)
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${5 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>",
        )
        pages.forEachIndexed { index, pageLines ->
            val text = buildString {
                if (index == 0) append("BT /F2 16 Tf $MARGIN ${top - 16} Td (${escape(title)}) Tj ET\n")
                append("BT /F1 10 Tf $LINE_HEIGHT TL $MARGIN ${if (index == 0) firstY else top - LINE_HEIGHT} Td\n")
                pageLines.forEach { append("(${escape(it)}) Tj T*\n") }
                append("ET")
            }
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $PAGE_WIDTH $PAGE_HEIGHT] " +
                "/Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents ${6 + 2 * index} 0 R >>"
            objects += "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream"
        }
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(Charsets.ISO_8859_1))
        write("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.size().also { write("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write(String.format(Locale.US, "%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        val file = File(File(context.cacheDir, "exports").apply { mkdirs() }, fileName)
        file.writeBytes(out.toByteArray())
        return file
    }

    private fun escape(text: String) = text.replace("₹", "Rs.").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
}
