/*
 * Function object that stores a bill print test result in Compose state and marks that test
 * finished.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.ui.viewmodel.PrintTestResult

internal class BillTestResultHandler(
    private val billTestResult: MutableState<PrintTestResult?>,
    private val testingBill: MutableState<Boolean>,
) : (PrintTestResult) -> Unit {

    override fun invoke(result: PrintTestResult) {
        billTestResult.value = result
        // Cleared whatever the result says, so the testing indicator stops after success or
        // failure alike.
        testingBill.value = false
    }
}
