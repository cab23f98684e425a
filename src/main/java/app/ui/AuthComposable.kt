package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.auth.SettingsSync
import com.my.mg.feature.auth.ui.LoginScreen

/**
 * Content of the login destination: shows [LoginScreen] with a remembered back callback.
 */
class AuthComposable(
    val authViewModel: SettingsSync,
    val authState: NavController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val navController = authState
        // The callback is rebuilt only when the NavController changes, so LoginScreen keeps a
        // stable lambda across recompositions.
        val onNavigateBack = remember(navController) { EasingCurves(navController, 1) }
        LoginScreen(authViewModel, onNavigateBack)
    }
}
