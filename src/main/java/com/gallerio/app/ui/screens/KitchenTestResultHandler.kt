/*
 * Function object that stores a kitchen print test result in Compose state and marks that test
 * finished.
 */
package com.gallerio.app.ui.screens

import androidx.compose.runtime.MutableState
import com.gallerio.app.ui.viewmodel.PrintTestResult

internal class KitchenTestResultHandler(
    private val kitchenTestResult: MutableState<PrintTestResult?>,
    private val testingKitchen: MutableState<Boolean>,
) : (PrintTestResult) -> Unit {

    override fun invoke(result: PrintTestResult) {
        kitchenTestResult.value = result
        // Cleared whatever the result says, so the testing indicator stops after success or
        // failure alike.
        testingKitchen.value = false
    }
}
