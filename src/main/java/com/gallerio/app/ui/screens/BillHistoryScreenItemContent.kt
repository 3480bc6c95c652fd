/*
 * Renders one bill row of a lazy list: it takes the bill at the given index and passes it to
 * BillHistoryRow, with each callback bound to the view model for that bill. Expansion is shared
 * state. A row counts as expanded when its id equals expandedBillId, and such a row receives
 * expandedBillItems; other rows get an empty list.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel

internal class BillHistoryScreenItemContent(
    private val items: List<Bill>,
    private val viewModel: BillHistoryViewModel,
    private val expandedBillId: State<String?>,
    private val expandedBillItems: State<List<BillItem>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val bill = items[index]
        BillHistoryRow(
            bill = bill,
            employeeName = viewModel.employeeName(bill.employeeId),
            expanded = expandedBillId.value == bill.id,
            items = if (expandedBillId.value == bill.id) expandedBillItems.value else emptyList(),
            onToggle = { viewModel.toggleExpanded(bill.id) },
            onReprintKot = { viewModel.reprintKot(bill) },
            onReprintBill = { viewModel.reprintBill(bill) },
            onVoid = { reason: String? -> viewModel.voidBill(bill, reason) },
            onVoidAck = { viewModel.acknowledgeVoid(bill) },
        )
    }

}
