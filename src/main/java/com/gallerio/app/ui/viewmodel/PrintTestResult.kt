package com.gallerio.app.ui.viewmodel

/**
 * Result of a printer test. [message] is the one-line UI status; [diagnostics] is optional
 * multi-line detail.
 */
data class PrintTestResult(val message: String, val diagnostics: String? = null)
