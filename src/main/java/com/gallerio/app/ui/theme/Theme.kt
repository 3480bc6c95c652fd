/*
 * Sets up the app's Material 3 theme. It builds a light color scheme from the palette constants,
 * applies it with the app typography around the given content, and paints the status bar in the
 * surface color. The chip colors helper reads the active scheme, so it must be called inside this
 * theme.
 */
package com.gallerio.app.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val LightColorScheme = lightColorScheme(
    primary = PrimaryLight,
    onPrimary = OnPrimaryLight,
    primaryContainer = PrimaryContainerLight,
    onPrimaryContainer = OnPrimaryContainerLight,
    secondary = SecondaryLight,
    onSecondary = OnSecondaryLight,
    secondaryContainer = SecondaryContainerLight,
    onSecondaryContainer = OnSecondaryContainerLight,
    tertiary = TertiaryLight,
    onTertiary = OnTertiaryLight,
    background = BackgroundLight,
    onBackground = OnBackgroundLight,
    surface = SurfaceLight,
    onSurface = OnSurfaceLight,
    surfaceVariant = SurfaceVariantLight,
    onSurfaceVariant = OnSurfaceVariantLight,
    error = ErrorLight,
    onError = OnErrorLight,
    errorContainer = ErrorContainerLight,
    onErrorContainer = OnErrorContainerLight,
    outline = OutlineLight
)

@Composable
fun GalleRioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colorScheme = LightColorScheme
    val view = LocalView.current
    // Edit mode, such as a Compose preview, has no real Activity window, so the window changes are
    // skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after each successful composition, so the status bar stays in step with
        // the scheme.
        SideEffect {
            // The view's context must be an Activity; any other context makes this cast throw.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.surface.toArgb()
            // Light status bar appearance gives dark icons, so they stay readable on the white
            // surface color.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
        }
    }
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

/** Filter chip colors for the selected state, using primary / onPrimary */
@Composable
fun selectedFilterChipColors() = FilterChipDefaults.filterChipColors(
    selectedContainerColor   = MaterialTheme.colorScheme.primary,
    selectedLabelColor       = MaterialTheme.colorScheme.onPrimary,
)
