package com.gallerio.app.ui.screens

import androidx.compose.foundation.border
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Style of the rounded dropdown fields (the employee role picker).

/** Whether the dropdown row is drawn as focused; it starts, and stays, unfocused. */
@Composable
internal fun rememberFocusedState(): State<Boolean> = remember { mutableStateOf(false) }

/** The field draws no outline of its own while unfocused: [dropdownHoverBorder] draws it. */
@Composable
internal fun roundedFieldColors(): TextFieldColors =
    OutlinedTextFieldDefaults.colors(unfocusedBorderColor = Color.Transparent)

/** The rounded outline of a dropdown row, thicker while focused. */
internal fun Modifier.dropdownHoverBorder(isFocused: Boolean, color: Color, shape: Shape): Modifier =
    border(if (isFocused) 2.dp else 1.dp, color, shape)
