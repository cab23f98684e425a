package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.auth.SettingsSync
import app.calibration.AlertViewState
import app.state.AppStatus
import app.sync.ThemeStyle
import app.ui.AuthComposable
import androidx.navigation.NavDestination.Companion.hasRoute
import app.ui.theme.LocalThemeStyle
import com.my.mg.MainActivity
import com.my.mg.navigation.LoginRoute
import com.my.mg.navigation.LogsRoute
import com.my.mg.navigation.SettingsRoute
import com.my.mg.navigation.VehicleRoute
import vehicle.ui.VehicleScreen

/**
 * The main screen in one skin (the crossfade's target): the navigation host over the login,
 * vehicle, settings and logs pages. Until the stored login flag has loaded it shows nothing; then
 * it starts on the vehicle page when logged in, on the login page otherwise, and returns to the
 * login page whenever the user is logged out.
 */
class MainScreenContent(
    val islandState: State<String?>,
    val connectionState: State<String?>,
    val activity: MainActivity,
    val viewState: AlertViewState,
    val statusState: State<AppStatus>,
    val showFirst: MutableState<Any?>,
    val eventState: State<String?>,
    val showSecond: MutableState<Any?>,
) : (ThemeStyle, Composer, Int) -> Unit {

    private val body: @Composable (ThemeStyle) -> Unit = { skin -> Content(skin) }

    /** Called by the skin crossfade with its composer, once per skin on screen. */
    override fun invoke(skin: ThemeStyle, composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits last.
        (body as ComposableLambda).invoke(skin, composer, changed)
    }

    @Composable
    private fun Content(skin: ThemeStyle) {
        CompositionLocalProvider(LocalThemeStyle provides skin) {
            val authViewModel: SettingsSync = viewModel(viewModelStoreOwner = activity)
            val loaded = authViewModel.loadingStateFlow.collectAsState()
            val loggedIn = authViewModel.authStateFlow.collectAsState()
            if (loaded.value) {
                val navController = rememberNavController()
                // Chosen once, when the flag has loaded; later logins and logouts navigate.
                val startDestination: Any = remember {
                    if (loggedIn.value) VehicleRoute.INSTANCE else LoginRoute.INSTANCE
                }
                val login = remember(navController) { AuthComposable(authViewModel, navController) }
                NavHost(navController, startDestination) {
                    composable<LoginRoute> { entry -> login(this, entry) }
                    composable<VehicleRoute> { VehicleScreen(activity.mainViewModel) }
                    composable<SettingsRoute> { PendingScreen("系统设置") }
                    composable<LogsRoute> { PendingScreen("运行日志") }
                }
                // The redirect of app/ui/SuspendingTask.kt kind 0 (with StateReducer kind 0): those
                // two classes are not in the build yet, their other kinds need the logs, update and
                // state pieces, so the same few lines stand here.
                LaunchedEffect(loggedIn.value) {
                    val destination = navController.currentDestination
                    if (loaded.value && !loggedIn.value && destination != null &&
                        !destination.hasRoute(LoginRoute::class)
                    ) {
                        navController.navigate(LoginRoute.INSTANCE) {
                            popUpTo(navController.graph.id) { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                }
            }
        }
    }
}
