package com.gallerio.app.ui.viewmodel

/** A day's bill count and total sales amount. */
data class DailySales(
    val dateLabel: String,
    val totalAmount: Double,
    val billCount: Int,
)
