package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import android.widget.Toast
import app.logs.ui.LogsScreen
import app.sync.ConfigRepository
import app.ui.util.renderRelease
import app.update.UpdateManager
import app.update.checkUpdate
import app.update.downloadApk
import com.my.mg.MainApplication
import coroutine.ApplicationScope
import kotlinx.coroutines.launch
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
                    composable<LogsRoute> { LogsScreen(onBack = { navController.popBackStack() }) }
                }
                UpdatePrompt()
                // The redirect of app/ui/SuspendingTask.kt kind 0 (with StateReducer kind 0):
                // SuspendingTask is not in the build while StateReducer's other kinds need the
                // vehicle state, so the same few lines stand here (its kind 1 is UpdatePrompt, its
                // other kinds are in app/logs/ui/LogsScreen.kt).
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

    /**
     * The update check at start and its dialog (the prompt of app/ui/SuspendingTask.kt kind 1): a
     * newer Gitee release opens the dialog; 立即更新 downloads it with progress, 暂不更新 closes it.
     */
    @Composable
    private fun UpdatePrompt() {
        val application = activity.application
        val updates = remember {
            UpdateManager(
                application,
                ConfigRepository.get(application),
                ApplicationScope((application as MainApplication).appScope)
            )
        }
        val update = updates.state.collectAsState()
        val showDialog = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        LaunchedEffect(Unit) { updates.checkUpdate(false) }
        LaunchedEffect(Unit) {
            updates.eventFlow.collect { Toast.makeText(application, it, Toast.LENGTH_SHORT).show() }
        }
        // Only ever set to true here; 暂不更新 clears it.
        LaunchedEffect(update.value) {
            if (update.value.isUpdateAvailable) showDialog.value = true
        }
        val release = update.value.releaseInfo ?: return
        renderRelease(
            release = release,
            downloading = update.value.isDownloading,
            progress = update.value.downloadProgress,
            onDownload = {
                val asset = release.assets.firstOrNull { it.name.endsWith(".apk") } ?: release.assets.firstOrNull()
                if (asset != null) scope.launch { updates.downloadApk(asset) }
            },
            onCancel = { showDialog.value = false },
            visible = showDialog.value,
        )
    }
}
