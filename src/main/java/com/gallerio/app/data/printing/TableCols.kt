/*
 * Character widths of each items-table column, as set by colsFor.
 */
package com.gallerio.app.data.printing

/**
 * A disc width of 0 makes tableRow leave out the Disc column.
 */
internal data class TableCols(val idx: Int, val item: Int, val qty: Int, val rate: Int, val disc: Int, val amt: Int)
