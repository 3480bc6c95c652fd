/*
 * Function object that stores a Bluetooth kitchen print test result in Compose state and marks
 * that test finished.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.ui.viewmodel.PrintTestResult

internal class KitchenBtTestResultHandler(
    private val kitchenBtTestResult: MutableState<PrintTestResult?>,
    private val testingKitchenBt: MutableState<Boolean>,
) : (PrintTestResult) -> Unit {

    override fun invoke(result: PrintTestResult) {
        kitchenBtTestResult.value = result
        // Cleared whatever the result says, so the testing indicator stops after success or
        // failure alike.
        testingKitchenBt.value = false
    }
}
