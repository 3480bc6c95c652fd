/*
 * Declares three constants with no fields or behavior of their own.
 */
package com.gallerio.app.ui.viewmodel

enum class HomeAccessLevel { FULL, INVENTORY_ONLY, BILLING_ONLY }
