/*
 * Holds a plan's tier code, display name and list of feature strings.
 */
package com.gallerio.app.ui.screens

internal data class PlanInfo(val tier: String, val displayName: String, val features: List<String>)
