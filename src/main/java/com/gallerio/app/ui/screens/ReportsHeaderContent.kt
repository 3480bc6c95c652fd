/*
 * Renders a report-type dropdown as a lazy list item, reading type and access from Compose State
 * and sending each pick to the view model.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.gallerio.app.ui.viewmodel.ReportType
import com.gallerio.app.ui.viewmodel.ReportsViewModel

internal class ReportsHeaderContent(
    private val hasKotTrackingAccess: State<Boolean>,
    private val reportType: State<ReportType>,
    private val viewModel: ReportsViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
            ReportTypeDropdown(
                selected = reportType.value,
                options = ReportType.values().filter { it != ReportType.KOT_TRACKING || hasKotTrackingAccess.value },
                onSelect = { viewModel.selectReportType(it) }
            )
        }
}
