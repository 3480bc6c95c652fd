/*
 * Defines fixed ARGB colors for a light and a dark palette, each named after the Material 3 color
 * role it fills. The light values feed the light color scheme built in Theme.kt.
 */
package com.gallerio.app.ui.theme

import androidx.compose.ui.graphics.Color

// ── Light scheme ─────────────────────────────────────────────────────────
val PrimaryLight = Color(0xFF0176D3)
/**
 * Each On* color is for text and icons drawn on top of its paired base color.
 */
val OnPrimaryLight = Color.White
val PrimaryContainerLight = Color(0xFFEAF5FE)
val OnPrimaryContainerLight = Color(0xFF014486)

/**
 * The light secondary is the same near-black used for background and surface text.
 */
val SecondaryLight = Color(0xFF16130F)
val OnSecondaryLight = Color.White
/**
 * The secondary container pair repeats the primary container values, so both containers look
 * alike.
 */
val SecondaryContainerLight = Color(0xFFEAF5FE)
val OnSecondaryContainerLight = Color(0xFF014486)

val TertiaryLight = Color(0xFF0176D3)
val OnTertiaryLight = Color.White

/**
 * The page background is a pale tint, and surfaces are pure white so cards stand out from it.
 */
val BackgroundLight = Color(0xFFF2F5FA)
val SurfaceLight = Color(0xFFFFFFFF)
val OnBackgroundLight = Color(0xFF16130F)
val OnSurfaceLight = Color(0xFF16130F)
val SurfaceVariantLight = Color(0xFFF7F5F3)
val OnSurfaceVariantLight = Color(0xFF56514B)

val ErrorLight = Color(0xFFB3131E)
val OnErrorLight = Color.White
val ErrorContainerLight = Color(0xFFFBE4E4)
val OnErrorContainerLight = Color(0xFFB3131E)

/**
 * The outline is a light warm grey for dividers and borders.
 */
val OutlineLight = Color(0xFFE6E1DC)

// ── Dark scheme ──────────────────────────────────────────────────────────
val PrimaryDark = Color(0xFF4FC3F7)
/**
 * The dark palette mostly swaps the light roles: dark primary text reuses the light primary
 * container shades.
 */
val OnPrimaryDark = Color(0xFF082852)
val PrimaryContainerDark = Color(0xFF014486)
val OnPrimaryContainerDark = Color(0xFFEAF5FE)

val SecondaryDark = Color(0xFFEAF5FE)
val OnSecondaryDark = Color(0xFF16130F)
val SecondaryContainerDark = Color(0xFF014486)
val OnSecondaryContainerDark = Color(0xFFEAF5FE)

val TertiaryDark = Color(0xFF4FC3F7)
val OnTertiaryDark = Color(0xFF082852)

/**
 * The dark background reuses the light text color, and light text uses the light background color.
 */
val BackgroundDark = Color(0xFF16130F)
val SurfaceDark = Color(0xFF292524)
val OnBackgroundDark = Color(0xFFF2F5FA)
val OnSurfaceDark = Color(0xFFF2F5FA)
val SurfaceVariantDark = Color(0xFF44403C)
val OnSurfaceVariantDark = Color(0xFFD6D3D1)
