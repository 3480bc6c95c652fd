/*
 * Draws the reports top bar's export button and its dropdown menu. ReportsExportAction holds the
 * menu's open flag and State handles for the report type and each report's data. Its invoke is an
 * extension on RowScope, meant for a top bar's actions row. Each menu entry closes the menu and
 * then calls exportReport with the values read at that moment. A thrown exception is shown as a
 * long toast through exportFailed.
 */
package com.gallerio.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gallerio.app.data.local.InventoryItem
import com.gallerio.app.data.local.ItemSalesSummary
import com.gallerio.app.data.local.KotTicket
import com.gallerio.app.ui.viewmodel.DailySales
import com.gallerio.app.ui.viewmodel.ReportType

/**
 * Export action for the reports top bar. It holds State objects rather than their values, so each
 * click exports the report data current at that moment.
 */
internal class ReportsExportAction(
    private val exportMenuExpanded: MutableState<Boolean>,
    private val context: Context,
    private val reportType: State<ReportType>,
    private val dailySales: State<List<DailySales>>,
    private val itemSales: State<List<ItemSalesSummary>>,
    private val closingStock: State<List<InventoryItem>>,
    private val kotTickets: State<List<KotTicket>>
) {
    /**
     * As an operator extension on RowScope, an instance can be called like a function from inside
     * any RowScope.
     */
    @Composable
    operator fun RowScope.invoke() {
            // The Box anchors the dropdown to the icon button.
            Box {
                // The button toggles the flag, so a second tap closes an open menu.
                IconButton(
                    onClick = { exportMenuExpanded.value = !exportMenuExpanded.value },
                    content = {
                            Icon(Icons.Default.FileDownload, contentDescription = "Export")
                        }
                )
                // Tapping outside the menu or pressing back closes it through onDismissRequest.
                DropdownMenu(
                    expanded = exportMenuExpanded.value,
                    onDismissRequest = { exportMenuExpanded.value = false }
                ) {
                    DropdownMenuItem(
                        text = {
                                Text("Export")
                            },
                        onClick = {
                                // The menu is closed before exporting, so it is dismissed even if
                                // the export fails.
                                exportMenuExpanded.value = false
                                // A failed export is reported in a toast and leaves the screen
                                // running.
                                runCatching {
                                    // This entry passes share = true and leaves pdf at its
                                    // default.
                                    exportReport(context, reportType.value, dailySales.value, itemSales.value, closingStock.value, kotTickets.value, share = true)
                                }.onFailure { exportFailed(context, it) }
                            }
                    )
                    // Same steps as the first entry, with pdf = true added.
                    DropdownMenuItem(
                        text = {
                                Text("Export PDF")
                            },
                        onClick = {
                                exportMenuExpanded.value = false
                                runCatching {
                                    exportReport(context, reportType.value, dailySales.value, itemSales.value, closingStock.value, kotTickets.value, share = true, pdf = true)
                                }.onFailure { exportFailed(context, it) }
                            }
                    )
                }
            }
        }
}

/**
 * Shows the throwable's message after "Export failed: " in a long toast; both export entries call
 * it.
 */
private fun exportFailed(context: Context, error: Throwable) =
    Toast.makeText(context, "Export failed: ${error.message}", Toast.LENGTH_LONG).show()
