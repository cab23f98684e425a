package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.my.mg.feature.auth.ui.LoginScreen
import n3.SettingsSync

/**
 * Content of the login destination: shows [LoginScreen] with a remembered back callback.
 */
class AuthComposable(
    val authViewModel: SettingsSync,
    val authState: NavController,
) : Function4<AnimatedContentScope, NavBackStackEntry, W.r_2, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry, composer: W.r_2, bits: Int) {
        // The group opened here is closed by q(false) below; the two calls must stay paired.
        composer.Y(-85731609)
        val navController = authState
        val changed = composer.h(navController)
        var onNavigateBack = composer.M()
        // The callback is rebuilt only when the NavController changed or nothing was remembered
        // yet, so LoginScreen keeps a stable lambda across recompositions.
        if (changed || onNavigateBack === W.n_2.a) {
            onNavigateBack = EasingCurves(navController, 1)
            composer.i0(onNavigateBack)
        }
        composer.q(false)
        LoginScreen(authViewModel, onNavigateBack as Function0<*>, composer, 0)
    }
}
