/*
 * Turns the current bill list into rows of a lazy list. It reads the bills once, keys each row by
 * bill id, and passes every row to BillHistoryScreenItemContent along with the view model and the
 * expanded-bill state.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.gallerio.app.data.local.Bill
import com.gallerio.app.data.local.BillItem
import com.gallerio.app.ui.viewmodel.BillHistoryViewModel

internal class BillHistoryItemsContent(
    private val bills: State<List<Bill>>,
    private val viewModel: BillHistoryViewModel,
    private val expandedBillId: State<String?>,
    private val expandedBillItems: State<List<BillItem>>
) : Function1<LazyListScope, Unit> {

    override fun invoke(
        list: LazyListScope
    ) {

        // Reading the value once means the count, the keys and the row content all index the same
        // list.
        val data = bills.value
        val row = BillHistoryScreenItemContent(data, viewModel, expandedBillId, expandedBillItems)
        // Keys must be unique, so duplicate bill ids would break the list.
        list.items(
            count = data.size,
            key = { index -> data[index].id },
            contentType = { null },
            itemContent = { index -> row(this, index) }
        )
    }
}
