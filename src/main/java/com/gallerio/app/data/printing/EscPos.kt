package com.gallerio.app.data.printing

/**
 * Minimal ESC/POS byte sequences for thermal printers.
 * Not a full implementation - just what receipt + KOT printing needs.
 */
object EscPos {
    /**
     * Resets print modes to the printer defaults; send it first so earlier jobs' modes do not
     * carry over.
     */
    val INIT = byteArrayOf(0x1B, 0x40)
    val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    val ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)
    val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    /**
     * ESC ! replaces the whole print mode, so any *_OFF built on it also clears bold, big and
     * underline modes set through it.
     */
    val DOUBLE_HEIGHT_ON = byteArrayOf(0x1B, 0x21, 0x10)
    val DOUBLE_HEIGHT_OFF = byteArrayOf(0x1B, 0x21, 0x00)

    /**
     * Emphasized + double height + double width in one print mode (ESC ! 0x38). This renders at double
     * width/height, so only short content should use it or the lines wrap instead of getting bigger.
     * DOUBLE_HEIGHT alone is not equivalent - bold is lost.
     */
    val BIG_BOLD_ON = byteArrayOf(0x1B, 0x21, 0x38)
    /**
     * Same bytes as DOUBLE_HEIGHT_OFF; either one ends both modes.
     */
    val BIG_BOLD_OFF = byteArrayOf(0x1B, 0x21, 0x00)

    val UNDERLINE_ON = byteArrayOf(0x1B, 0x2D, 0x01)
    val UNDERLINE_OFF = byteArrayOf(0x1B, 0x2D, 0x00)

    /** Paper cut (GS V 1). */
    val CUT = byteArrayOf(0x1D, 0x56, 0x01)

    /** Feeds [n] lines (ESC d n). */
    fun feedLines(n: Int): ByteArray = byteArrayOf(0x1B, 0x64, n.toByte())
}
