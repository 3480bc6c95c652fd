/*
 * Function object that stores a Bluetooth bill print test result in Compose state and marks that
 * test finished.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.ui.viewmodel.PrintTestResult

internal class BillBtTestResultHandler(
    private val billBtTestResult: MutableState<PrintTestResult?>,
    private val testingBillBt: MutableState<Boolean>,
) : (PrintTestResult) -> Unit {

    override fun invoke(result: PrintTestResult) {
        billBtTestResult.value = result
        // Cleared whatever the result says, so the testing indicator stops after success or
        // failure alike.
        testingBillBt.value = false
    }
}
