package com.gallerio.app.data.export

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import java.io.File

/**
 * Writes a title and plain text lines to an A4 PDF under cacheDir/exports (the folder the
 * FileProvider shares), starting a new page when one is full.
 */
object SimplePdfBuilder {
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 40f
    private const val LINE_HEIGHT = 14f

    fun build(context: Context, fileName: String, title: String, lines: List<String>): File {
        val document = PdfDocument()
        val titlePaint = Paint().apply { textSize = 16f; typeface = Typeface.DEFAULT_BOLD }
        val textPaint = Paint().apply { textSize = 10f; typeface = Typeface.MONOSPACE }
        var page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create())
        page.canvas.drawText(title, MARGIN, MARGIN + 16f, titlePaint)
        var y = MARGIN + 16f + 2 * LINE_HEIGHT
        for (line in lines) {
            if (y > PAGE_HEIGHT - MARGIN) {
                document.finishPage(page)
                val next = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, page.info.pageNumber + 1)
                page = document.startPage(next.create())
                y = MARGIN + LINE_HEIGHT
            }
            page.canvas.drawText(line, MARGIN, y, textPaint)
            y += LINE_HEIGHT
        }
        document.finishPage(page)
        val file = File(File(context.cacheDir, "exports").apply { mkdirs() }, fileName)
        try {
            file.outputStream().use { document.writeTo(it) }
        } finally {
            document.close()
        }
        return file
    }
}
