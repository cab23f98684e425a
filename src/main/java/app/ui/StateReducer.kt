/*
 * Bundles several one-argument callbacks, selected by kind, that cast target and the argument to
 * the types their branch needs. The branches build navigation options that clear the back stack,
 * test subscription ids for equality, or make new MainUiState copies from a remote config, stored
 * settings or a Bluetooth key's end time. One more branch draws the glass background. If kind does
 * not match the runtime types of target or value, the first cast fails with ClassCastException.
 */
package app.ui

import J3.SubscriptionEntry
import T3.AuthSession
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import com.my.mg.data.MainUiState
import com.my.mg.feature.vehicle.data.model.RemoteConfig
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import app.sync.PreferenceKeys
import app.ui.theme.GlassBackground
import app.ui.theme.GlassTokens

class StateReducer(
    val kind: Int,
    val target: Any,
) : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? {
        when (kind) {
            0 -> {
                val nav = target as NavController
                val builder = value as NavOptionsBuilder
                // Popping up to the graph's own id inclusively removes every back stack entry, so
                // the next destination becomes the only one. launchSingleTop stops a duplicate
                // being stacked on top. SuspendingTask uses this to reach LoginRoute.
                builder.popUpTo(nav.graph.id) {
                    inclusive = true
                }
                builder.launchSingleTop = true
                return Unit
            }
            1 -> {
                // Only checks that the argument is a Boolean. The value itself is not used.
                value as Boolean
                return Unit
            }
            2 -> {
                val entry = target as SubscriptionEntry
                val candidate = value as SubscriptionEntry
                // Entries match by subscriptionId alone, so two different entries with the same id
                // count as equal.
                return candidate.subscriptionId == entry.subscriptionId
            }
            3 -> {
                val config = target as RemoteConfig
                val state = value as MainUiState
                // Kotlin's copy keeps every parameter that is not passed, so only the first two
                // fields change: the first becomes false and the second takes the config's
                // getSaic() value.
                return state.copy(false, config.getSaic())
            }
            4 -> {
                val session = target as AuthSession
                val state = value as MainUiState
                val prefs = session.settings
                val store = prefs.store
                val syncState = prefs.syncState
                val savedName = (store.a as L2.b_2).f(PreferenceKeys.vehicleName, "") as String
                // Falls back to the brand name when no name has been saved.
                val displayName = if (savedName.length == 0) "名爵" else savedName
                val vehicleModel = (store.a as L2.b_2).f(PreferenceKeys.vehicleModel, "") as String
                val autoSync = prefs.autoSync
                val autoReconnect = prefs.autoReconnect
                val userNickname = (store.a as L2.b_2).f(PreferenceKeys.userNickname, "") as String
                val userAvatar = (store.a as L2.b_2).f(PreferenceKeys.userAvatar, "") as String
                val watchKey = prefs.watchKey
                val savedFences = prefs.savedFences
                val creamyMode = prefs.creamyMode
                val currentLogFile = prefs.currentLogFile
                val currentExitLogFile = prefs.currentExitLogFile
                val creamyErrorNotification = prefs.creamyErrorNotification
                val autoThemeLight = prefs.autoThemeLight
                val autoThemeDark = prefs.autoThemeDark
                val autoBrightness = prefs.autoBrightness
                val lastBackgroundImageUri = syncState.preferences.f(PreferenceKeys.lastBackgroundImageUri, "") as String
                val restoreLauncherIcon = prefs.restoreLauncherIcon
                val isIconTransformationPending = prefs.isIconTransformationPending
                val launcherIconSeason = prefs.launcherIconSeason
                val autoLunarNewYear = prefs.autoLunarNewYear
                val frostBackgroundUri = prefs.frostBackgroundUri
                val usePartialRefresh = prefs.usePartialRefresh
                val lastReminderDate = prefs.lastReminderDate
                val recordingServiceEnabled = prefs.recordingServiceEnabled
                val autoDaijaoEnabled = prefs.autoDaijaoEnabled
                val autoDaijaoTimes = prefs.autoDaijaoTimes
                val cloudBackgroundUri = prefs.cloudBackgroundUri
                // Arguments are positional and must follow MainUiState's constructor order.
                // Positions 1–2 and 34–37 carry over from the current state, and 3–33 and 38–39
                // are refilled from the settings. Position 33 gets the stored last update time,
                // read as any Number and widened with toLong, and kind 5 overwrites this same
                // slot.
                return state.copy(
                    state.component1(), state.component2(), displayName, vehicleModel, autoSync, autoReconnect,
                    userNickname, userAvatar, watchKey, savedFences, currentLogFile, currentExitLogFile, creamyMode,
                    creamyErrorNotification, prefs.isRunning, autoThemeLight, autoThemeDark, autoBrightness,
                    lastBackgroundImageUri, restoreLauncherIcon, isIconTransformationPending, launcherIconSeason,
                    autoLunarNewYear, frostBackgroundUri, usePartialRefresh, lastReminderDate, recordingServiceEnabled,
                    autoDaijaoEnabled, autoDaijaoTimes, cloudBackgroundUri,
                    prefs.flagState.preferences.f(PreferenceKeys.showHints, false) as Boolean, prefs.featureEnabled,
                    (syncState.preferences.f(PreferenceKeys.lastUpdateTime, 0L) as Number).toLong(),
                    state.component34(), state.component35(), state.component36(), state.component37(),
                    prefs.vipBadgeEnabled, prefs.isDeleteAccountOtpSent,
                )
            }
            5 -> {
                val key = target as BluetoothKey
                val state = value as MainUiState
                // Passes the first 32 fields through unchanged and puts the key's effective end
                // time in position 33. Later fields keep their values through copy's defaults.
                return state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(),
                    state.component5(), state.component6(), state.component7(), state.component8(),
                    state.component9(), state.component10(), state.component11(), state.component12(),
                    state.component13(), state.component14(), state.component15(), state.component16(),
                    state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(),
                    state.component25(), state.component26(), state.component27(), state.component28(),
                    state.component29(), state.component30(), state.component31(), state.component32(),
                    key.getEffectiveEndTime(),
                )
            }
            else -> {
                // Draws the glass background into the given draw scope with these tokens and
                // returns Unit, so the callback can serve as a drawing lambda.
                val tokens = target as GlassTokens
                val drawScope = value as r0.d_2
                GlassBackground.drawGlass(drawScope, tokens, drawScope.d(), 0L)
                return Unit
            }
        }
    }
}
