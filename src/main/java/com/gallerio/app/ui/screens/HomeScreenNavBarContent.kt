/*
 * Draws the home screen's bottom navigation items into a navigation bar row that the caller
 * supplies, one item per tab the user may see. The caller owns the selected-tab state and both
 * access flags. Each item reads the selected tab to decide whether it is highlighted, and writes
 * to it when clicked, so the tab change goes back to whoever holds that state. The Tables and
 * Inventory items appear only while their access flags are true, so the bar shows between four and
 * six items.
 */
package com.gallerio.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/**
 * Holds references to caller-owned state rather than copies of values, so reads inside invoke see
 * the latest values and schedule recomposition when they change.
 */
internal class HomeScreenNavBarContent(
    private val selectedTab: MutableState<HomeTab>,
    private val hasTableAccess: State<Boolean>,
    private val hasInventoryAccess: State<Boolean>,
) {

    /**
     * Must be called inside a navigation bar's RowScope, because NavigationBarItem is an extension
     * on that scope. Items appear in this order: Billing, Tables, Menu, Employees, Inventory,
     * Settings.
     */
    @Composable
    operator fun invoke(
        navigationBar: RowScope,
    ) {
        navigationBar.NavigationBarItem(
            selected = selectedTab.value == HomeTab.BILLING,
            onClick = remember {
                {
                    selectedTab.value = HomeTab.BILLING
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Default.Receipt,
                    contentDescription = null,
                )
            },
            label = {
                Text("Billing")
            },
        )

        // Reading the flag here subscribes this composable to it, so granting or revoking table
        // access adds or removes the item on the next recomposition. If TABLES is selected when
        // the flag turns false, no item shows as selected.
        if (hasTableAccess.value) {
            navigationBar.NavigationBarItem(
                selected = selectedTab.value == HomeTab.TABLES,
                onClick = remember {
                    {
                        selectedTab.value = HomeTab.TABLES
                    }
                },
                icon = {
                    Icon(
                        imageVector = Icons.Default.TableRestaurant,
                        contentDescription = null,
                    )
                },
                label = {
                    Text("Tables")
                },
            )
        }

        navigationBar.NavigationBarItem(
            selected = selectedTab.value == HomeTab.MENU,
            onClick = remember {
                {
                    selectedTab.value = HomeTab.MENU
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Default.Restaurant,
                    contentDescription = null,
                )
            },
            label = {
                Text("Menu")
            },
        )

        navigationBar.NavigationBarItem(
            selected = selectedTab.value == HomeTab.EMPLOYEES,
            onClick = remember {
                {
                    selectedTab.value = HomeTab.EMPLOYEES
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                )
            },
            label = {
                Text("Employees")
            },
        )

        // Uses the same gating as Tables, driven by the inventory access flag.
        if (hasInventoryAccess.value) {
            navigationBar.NavigationBarItem(
                selected = selectedTab.value == HomeTab.INVENTORY,
                onClick = remember {
                    {
                        selectedTab.value = HomeTab.INVENTORY
                    }
                },
                icon = {
                    Icon(
                        imageVector = Icons.Default.Inventory,
                        contentDescription = null,
                    )
                },
                label = {
                    Text("Inventory")
                },
            )
        }

        navigationBar.NavigationBarItem(
            selected = selectedTab.value == HomeTab.SETTINGS,
            onClick = remember {
                {
                    selectedTab.value = HomeTab.SETTINGS
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Default.Settings,
                    contentDescription = null,
                )
            },
            label = {
                Text("Settings")
            },
        )
    }
}
