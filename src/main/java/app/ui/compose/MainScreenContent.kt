/*
 * Builds the themed navigation host for the main activity and keeps its back stack across skin
 * changes. invoke hands the skin to a stored composable body. That body provides the skin, wraps
 * everything in AppTheme, and reads the loaded and logged-in flags from the activity-scoped
 * SettingsSync. After each destination change the back stack is saved into a map keyed by
 * activity, and it is restored into each new controller. The host runs beside an update prompt and
 * a logout redirect.
 */
package app.ui.compose

import android.os.Bundle
import java.util.WeakHashMap
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.calibration.SettingsScreen
import app.sync.ConfigRepository
import app.sync.DisplayMode
import app.sync.TransportProvider
import app.diskcache.SuspendTask
import app.factory.ActionLambda
import app.control.VehicleFlowMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.logs.ui.LogsScreen
import app.ui.util.renderRelease
import app.update.checkUpdate
import app.update.downloadApk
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

    /**
     * The body is held as a property so invoke can run the composable through the composer it
     * receives.
     */
    private val body: @Composable (ThemeStyle) -> Unit = { skin -> Content(skin) }

    /**
     * A WeakHashMap drops an activity's entry once nothing else holds the activity, so destroyed
     * activities do not keep their bundles alive.
     */
    private companion object {
        /**
         * Each activity's back stack as it last stood. Each skin gets its own navigation host (the
         * crossfade composes the new skin's content anew), which starts from this saved state, so
         * changing the style on the settings page stays on the settings page.
         */
        val navStates = WeakHashMap<MainActivity, Bundle>()
    }

    /** Called by the skin crossfade with its composer, once per skin on screen. */
    override fun invoke(skin: ThemeStyle, composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits last.
        (body as ComposableLambda).invoke(skin, composer, changed)
    }

    @Composable
    private fun Content(skin: ThemeStyle) {
        // The skin is provided above AppTheme and every page, so all of them can read it through
        // LocalThemeStyle.
        CompositionLocalProvider(LocalThemeStyle provides skin) {
          AppTheme {
            // Scoping the view model to the activity gives every skin's host the same
            // SettingsSync, so crossfading copies share one auth state.
            val authViewModel: SettingsSync = viewModel(viewModelStoreOwner = activity)
            val loaded = authViewModel.loadingStateFlow.collectAsState()
            val loggedIn = authViewModel.authStateFlow.collectAsState()
            // While the flag is false nothing below is composed. No controller exists, and no
            // start page is picked from an unknown login state.
            if (loaded.value) {
                val navController = rememberNavController()
                // This runs once per controller. The saved bundle is restored before NavHost sets
                // the graph, and from then on a listener copies the controller state after each
                // destination change.
                remember(navController) {
                    navStates[activity]?.let { navController.restoreState(it) }
                    // When saveState returns null, the previous bundle stays in the map.
                    navController.addOnDestinationChangedListener { controller, _, _ -> controller.saveState()?.let { navStates[activity] = it } }
                }
                // Chosen once, when the flag has loaded; later logins and logouts navigate.
                val startDestination: Any = remember {
                    // A restored back stack takes precedence over this start page.
                    if (loggedIn.value) VehicleRoute.INSTANCE else LoginRoute.INSTANCE
                }
                // The login content is remembered per controller, so it is built once per host and
                // always navigates with that controller.
                val login = remember(navController) { AuthComposable(authViewModel, navController) }
                NavHost(navController, startDestination) {
                    // The login content receives the destination's animated content scope and its
                    // back stack entry.
                    composable<LoginRoute> { entry -> login(this, entry) }
                    composable<VehicleRoute> {
                        // The Box stacks the gear button over the vehicle screen at the top end,
                        // below the status bar. launchSingleTop keeps repeated taps from stacking
                        // several settings pages.
                        Box(Modifier.fillMaxSize()) {
                            VehicleScreen(activity.mainViewModel)
                            // 车辆页右上角的齿轮打开系统设置
                            IconButton(
                                onClick = { navController.navigate(SettingsRoute.INSTANCE) { launchSingleTop = true } },
                                modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding(),
                            ) { Icon(Icons.Outlined.Settings, "设置") }
                        }
                    }
                    composable<SettingsRoute> {
                        // The scope belongs to the settings destination, so a logout still in
                        // progress is cancelled when that page leaves composition.
                        val scope = rememberCoroutineScope()
                        // Each tap on the logs entry builds an ActionLambda of kind 3 with the
                        // controller and calls it at once.
                        SettingsScreen(
                            activity,
                            onBack = { navController.popBackStack() },
                            onLogout = { scope.launch { authViewModel.logout() } },
                            onOpenLogs = { ActionLambda(3, navController)() },
                        )
                    }
                    composable<LogsRoute> { LogsScreen(onBack = { navController.popBackStack() }) }
                }
                // The prompt is composed beside NavHost, so its dialog can appear over any page
                // once the login flag has loaded.
                UpdatePrompt()
                // The redirect of app/ui/SuspendingTask.kt kind 0 (with StateReducer kind 0):
                // both stay out (StateReducer's kind 4 reads a settings object the tree lacks, its
                // kind 6 the missing glass drawing), so the same few lines stand here (its kind 1
                // is UpdatePrompt, its other kinds are in app/logs/ui/LogsScreen.kt).
                LaunchedEffect(loggedIn.value) {
                    // The effect is keyed on the login flag, so it reruns on every login or
                    // logout. While there is no current destination it does nothing.
                    val destination = navController.currentDestination
                    if (loaded.value && !loggedIn.value && destination != null &&
                        !destination.hasRoute(LoginRoute::class)
                    ) {
                        navController.navigate(LoginRoute.INSTANCE) {
                            // Popping inclusively up to the graph root clears the whole back
                            // stack, so Back from the login page cannot return to a signed-in
                            // page.
                            popUpTo(navController.graph.id) { inclusive = true }
                            launchSingleTop = true
                        }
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
        // The activity's update manager; its messages show as toasts (app/main/ActivityEffect.kt).
        val updates = activity.mainViewModel.updateManager
        // Each new value of the update manager's state reruns the effect that opens the dialog.
        val update = updates.state.collectAsState()
        val showDialog = remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        // The check runs when the prompt enters composition, so each skin's newly composed content
        // starts its own check.
        LaunchedEffect(Unit) { updates.checkUpdate(false) }
        // Only ever set to true here; 暂不更新 clears it.
        LaunchedEffect(update.value) {
            // A later state without an update leaves the dialog open.
            if (update.value.isUpdateAvailable) showDialog.value = true
        }
        // Without release info nothing is drawn, but the dialog flag keeps its value for when info
        // arrives.
        val release = update.value.releaseInfo ?: return
        // On download, the first asset whose name ends in .apk is preferred, falling back to the
        // first asset. With no assets the tap does nothing.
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

/** 应用的配色：深浅色按设置（跟随系统、浅色、深色）；玻璃配色也在这里从设置载入。 */
@Composable
private fun AppTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // The cast flow is remembered, so both effects below collect the same instance.
    val flow = remember { ConfigRepository.getInstance(context).api.dataFlow as TransportProvider }
    // 深浅色与玻璃配色从设置里取出：VehicleFlowMapper 的 4 与 5。
    val darkMode = remember { mutableStateOf<Any?>(DisplayMode.SYSTEM) }
    // Each value mapped with kind 4 replaces darkMode. Until the first value arrives, SYSTEM
    // applies.
    LaunchedEffect(flow) {
        flow.collect(VehicleFlowMapper(FlowCollector { darkMode.value = it }, 4))
    }
    LaunchedEffect(flow) {
        // The effect's own scope is captured so that each value mapped with kind 5 goes to a
        // SuspendTask of kind 4 run in that scope. The scope is cancelled when the theme leaves
        // composition.
        val scope = this
        flow.collect(VehicleFlowMapper(FlowCollector { SuspendTask(mutableStateOf(it), 4)(scope) }, 5))
    }
    // Any value other than LIGHT or DARK, including SYSTEM, defers to the system setting.
    val dark = when (darkMode.value) {
        DisplayMode.LIGHT -> false
        DisplayMode.DARK -> true
        else -> isSystemInDarkTheme()
    }
    // Only the color scheme is switched; typography and shapes keep the Material defaults.
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme(), content = content)
}
