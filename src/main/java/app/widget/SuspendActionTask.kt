package app.widget

import app.bluetooth.manage.VehicleBleController
import app.control.RefreshStateSync
import app.control.VehicleLiveMetric
import app.control.WidgetTask
import app.refresh.RefreshController
import app.refresh.RefreshTask
import app.sync.PreferenceKeys
import app.ui.theme.DarkModeConfig
import app.logs.ui.LogEntry
import app.logs.ui.LogSink
import app.logs.ui.LogWriter
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

// Several coroutine bodies share this class; caseIndex selects the one to run.
internal class SuspendActionTask(private val caseIndex: Int, private var value: Any?, private var extra: Any?) {
    suspend fun run(scope: CoroutineScope): Any? {
        when (caseIndex) {
        // The digital key flag defaults to false when the key is missing.
        0 -> { val store = value as MutablePreferences; val holder = extra as h4.v_2; holder.a = store[WidgetKeys.isDigitalKeyEnabledKey] ?: false }
        1 -> { val store = value as MutablePreferences; val result = extra as h4.z_2
            // Unless the result's flag is exactly true (null counts as not true), the shared
            // connection is disconnected, the global is cleared and the digital key flag is stored
            // as false.
            if (result.a != true) { sharedManager?.disconnect(); sharedManager = null; store[WidgetKeys.isDigitalKeyEnabledKey] = false }
            // The widget keys are filled from the controller's connection snapshot as it is at
            // this moment.
            val info = VehicleBleController.connectionSnapshot.value
            store[WidgetKeys.deviceIdKey] = info.state.name
            store[WidgetKeys.carBrandKey] = info.carBrand
            store[WidgetKeys.carModelKey] = info.carModel
            store[WidgetKeys.carNameKey] = info.carName
            store[WidgetKeys.bluetoothKeyExpirationTimeKey] = System.currentTimeMillis() }
        2 -> { val ctrl = extra as RefreshController; scope.launch { RefreshStateSync(ctrl) }
            // Three coroutines start in parallel. Only the WidgetTask job is returned; the other
            // two run unreferenced in the scope.
            scope.launch { RefreshTask(ctrl) }; return scope.launch { WidgetTask(ctrl) } }
        // The activity closes only when no navigation target is pending.
        3 -> { val nav = extra as MutableState<String?>; if (nav.value == null) (value as ParkingAlertActivity).finishAndRemoveTask() }
        // INITIALIZED ranks above only DESTROYED, so the observer is attached unless the lifecycle
        // is already destroyed; in that case the scope is cancelled.
        4 -> { val obs = extra as androidx.lifecycle.r_2; val lc = obs.a; if (lc.currentState >= Lifecycle.State.INITIALIZED) lc.addObserver(obs) else scope.coroutineContext.cancel() }
        // The enum's ordinal is stored, so reordering DarkModeConfig changes what saved values
        // mean.
        5 -> { val store = value as MutablePreferences; val visitor = extra as DarkModeConfig; store[PreferenceKeys.darkModeConfigKey] = visitor.ordinal }
        // Clearing first makes the target an exact copy of the source, with no stale keys left
        // behind.
        6 -> { val target = value as MutablePreferences; val source = extra as MutablePreferences; target.clear(); val snapshot = source.asMap(); for ((key, value) in snapshot) target[key as Preferences.Key<Any>] = value }
        // The writer is flushed only when seq is a multiple of 10, for example 10 or 20. Any write
        // or flush exception is swallowed.
        7 -> { try { LogWriter.fileWriter?.write((value as String) + "\n"); if ((extra as LogEntry).seq % 10 == 0L) LogWriter.fileWriter?.flush() } catch (_: Exception) {} }
        // Entries with seq at or below clearedSeq were written before the last clear and are
        // dropped.
        8 -> { val entry = value as LogEntry; if (entry.seq > LogWriter.clearedSeq.get()) (extra as LogSink).onEntry(entry) }
        else -> { val initialized = extra as MutableState<Boolean>; if (!initialized.value) { initialized.value = true; (value as VehicleLiveMetric).start() } }
    }
        // Every case except case 2 returns Unit.
        return Unit
    }
}
