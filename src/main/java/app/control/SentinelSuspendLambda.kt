@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.control

import android.companion.CompanionDeviceManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.preferences.core.MutablePreferences
import androidx.work.WorkManager
import app.log.AppLogger
import app.proximity.BleServiceController
import tile.ActionTileService as QuickSettingsTileService
import app.quicksettings.SettingsLoader
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.ThemeModeOption
import app.sync.ThemeStyle
import app.task.UploadTask
import app.widget.WidgetPreferenceKeys
import com.my.mg.MainActivity
import com.my.mg.feature.vehicle.data.model.ParkPhotosData
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Suspend lambda whose body is chosen by [variant]. [receiver] holds the lambda's
 * argument, or a captured value for the variants built with both values; [captured]
 * holds the other captured value.
 */
class SentinelSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    val variant: Int
    val captured: Any?
    var receiver: Any? = null

    constructor(captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.captured = captured
    }

    constructor(receiver: Any?, captured: Any?, completion: Continuation<*>?, variant: Int) :
        super(2, completion as Continuation<Any?>?) {
        this.variant = variant
        this.receiver = receiver
        this.captured = captured
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Variants built with two captured values copy both; the others take the argument as receiver
        val lambda = when (variant) {
            // For these variants the value passed to create is ignored, so the first argument of
            // invoke has no effect on the body.
            0, 4, 6, 10, 11 -> SentinelSuspendLambda(receiver, captured, completion, variant)
            else -> SentinelSuspendLambda(captured, completion, variant).also { it.receiver = value }
        }
        return lambda as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as SentinelSuspendLambda
        return when (variant) {
            // Only variants 2, 3 and 5 hand back the body's result (a Boolean, or a WorkInfo or
            // null); every other variant yields Unit.
            2, 3, 5 -> lambda.invokeSuspend(Result.success(Unit))
            else -> {
                lambda.invokeSuspend(Result.success(Unit))
                Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed into the resumption before any variant body runs.
        result.getOrThrow()
        return when (variant) {
            0 -> {
                // Download and compose the park photo
                val viewModel = receiver as ControlViewModel
                try {
                    val bitmap: Bitmap = ControlViewModel.composeWideImage(
                        viewModel,
                        ControlViewModel.downloadImageArchive(viewModel, (captured as ParkPhotosData).fileUrl)
                    )
                    // The loading flag is cleared on both the success and the failure path.
                    viewModel.uiState.value = viewModel.uiState.value.copy(isParkPhotosLoading = false, parkBitmap = bitmap)
                } catch (e: Exception) {
                    AppLogger.error(e, "SentinelViewModel", "停车图片合成失败")
                    viewModel.uiState.value = viewModel.uiState.value.copy(isParkPhotosLoading = false)
                    viewModel.messages.showMessage("停车图片加载失败: " + e.message)
                }
                Unit
            }
            1 -> {
                val prefs = receiver as MutablePreferences
                (captured as (MutablePreferences) -> Unit)(prefs)
                // Written after the caller's edit, so this timestamp replaces any lastUpdateTime
                // the edit set.
                prefs[WidgetPreferenceKeys.lastUpdateTime] = System.currentTimeMillis()
                Unit
            }
            2 -> {
                // Drop the last seen state unless it already carried data or was final
                val current = captured
                // This is an identity check (===), not equals, so true only when receiver is the
                // very same object as captured.
                current !is Data<*> && current !is Final<*> && receiver === current
            }
            3 -> {
                // Look up the work stored for this tile service
                val context = captured as QuickSettingsTileService
                val workId = context.getSharedPreferences("quick_settings_control_work", Context.MODE_PRIVATE)
                    .getString("work_" + context.javaClass.name, null)
                if (workId != null) {
                    // A malformed stored id becomes null instead of throwing.
                    val uuid = runCatching { UUID.fromString(workId) }.getOrNull()
                    if (uuid != null) {
                        return runCatching {
                            // get() blocks until the lookup finishes, and any failure there also
                            // ends as null.
                            WorkManager.getInstance(context.applicationContext).getWorkInfoById(uuid).get()
                        }.getOrNull()
                    }
                }
                null
            }
            4 -> {
                Toast.makeText((receiver as SettingsLoader).applicationContext, captured as String, Toast.LENGTH_SHORT).show()
                Unit
            }
            5 -> {
                val scope = receiver as CoroutineScope
                val holder = captured as UploadTask
                // The slot is emptied first and the previous job is handed to the launched task.
                val previous = holder.jobRef.getAndSet(null)
                val ref = holder.jobRef
                val job = scope.launch(block = SuspendTask(previous, holder, null, 6) as suspend CoroutineScope.() -> Unit)
                // Store the new job unless another one is already set
                while (!ref.compareAndSet(null, job)) {
                    if (ref.get() != null) {
                        return false
                    }
                }
                true
            }
            6 -> {
                val value = (receiver as MutableState<*>).value as String?
                if (value != null) {
                    val activity = captured as MainActivity
                    Toast.makeText(activity, value, Toast.LENGTH_LONG).show()
                    // Reset to null once shown, and a null value shows nothing.
                    activity.viewModel.toastMessage.value = null
                }
                Unit
            }
            7 -> {
                (receiver as MutablePreferences)[PreferenceKeys.appSkinConfigKey] = (captured as ThemeStyle).value
                Unit
            }
            8 -> {
                (receiver as MutablePreferences)[PreferenceKeys.themeColorConfigKey] = (captured as ThemeModeOption).value
                Unit
            }
            9 -> {
                (receiver as MutablePreferences)[PreferenceKeys.badgeOrderKey] = (captured as List<*>).joinToString(",")
                Unit
            }
            10 -> {
                val context = captured as Context
                val key: BluetoothKey? = (receiver as ConfigRepository).getBluetoothKey()
                val tboxMac = key?.tboxMac
                // A missing or blank MAC skips stopObserving, but the association cleanup below
                // still runs.
                if (tboxMac != null && !tboxMac.isBlank()) {
                    BleServiceController.stopObserving(context.applicationContext, tboxMac)
                }
                val applicationContext = context.applicationContext
                val sdkInt = Build.VERSION.SDK_INT
                // Associations are removed only when the BLE service is not enabled.
                if (!BleServiceController.isEnabled(applicationContext)) {
                    // Remove every companion device association
                    try {
                        // Without a companion device manager, nothing is removed.
                        val manager = applicationContext.getSystemService("companiondevice") as? CompanionDeviceManager
                            ?: return Unit
                        // From API 33 associations are removed by id; older releases list and
                        // remove them by MAC address string.
                        if (sdkInt >= 33) {
                            for (info in manager.myAssociations) {
                                AppLogger.log("ProximityServiceHelper", "移除伙伴设备关联: " + info.deviceMacAddress)
                                manager.disassociate(info.id)
                            }
                            return Unit
                        }
                        for (address in manager.associations) {
                            AppLogger.log("ProximityServiceHelper", "移除伙伴设备关联: " + address)
                            manager.disassociate(address)
                        }
                        return Unit
                    } catch (e: Throwable) {
                        AppLogger.error(e, "ProximityServiceHelper", "移除伙伴设备关联失败")
                    }
                }
                Unit
            }
            else -> {
                // Sync the snapshot list with the state's list
                val list = receiver as SnapshotStateList<Any?>
                val state = captured as MutableState<*>
                // Compared by equals, so an equal list leaves the snapshot list untouched.
                if (list.toList() != state.value as List<*>) {
                    list.clear()
                    list.addAll(state.value as List<Any?>)
                }
                Unit
            }
        }
    }
}
