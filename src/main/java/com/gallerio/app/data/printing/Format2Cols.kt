/*
 * Groups four Int values, item, qty, price and amt, as one comparable value.
 */
package com.gallerio.app.data.printing

internal data class Format2Cols(
    val item: Int,
    val qty: Int,
    val price: Int,
    val amt: Int
)
