package app.factory

import F4.S_2
import F4.n0_2
import F4.o0_2
import android.content.Intent
import android.os.Build
import android.os.StatFs
import androidx.lifecycle.Z_2
import androidx.lifecycle.lifecycleScope
import app.auth.session.RecordEditUpdater
import app.auth.session.RecordSaveEffect
import app.auth.session.ServiceBinder
import app.auth.session.ServiceBinderCallback
import app.auth.session.ServiceBinderConsumer
import app.auth.session.ServiceBinderSupplier
import app.auth.session.SessionController
import app.control.SuspendTask
import app.control.ThemeStyleCompanion
import app.liftgate.PendingAction
import app.ui.theme.MathUtils
import com.my.mg.MainActivity
import com.my.mg.MainApplication
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.navigation.LogsRoute
import com.my.mg.subsystem.bluetooth.service.ProximityService
import com.my.mg.subsystem.control.ControlActivity
import com.my.mg.subsystem.control.TrunkConfirmActivity
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import h2.I_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ActionLambda(val kind: Int, val target: Any) : () -> Any? {
    /**
     * Each kind casts target to a fixed type, so a mismatched pairing of kind and target fails
     * with a ClassCastException when invoked.
     */
    override operator fun invoke(): Any? = when (kind) {
        0 -> (target as PolymorphicSerializer).let { valueSerializer ->
                val lazy = V4.l.l("kotlinx.serialization.Polymorphic", D4.c_2.j, emptyArray<D4.j_2>(), StateLambda(0, valueSerializer))

                D4.b_2(lazy, valueSerializer.baseClass)
            }
        1 -> target.let { serializers ->
                (((serializers as List<*>)[0] as S_2).a).b()
            }
        2 -> (target as WidgetSelectorActivity).let { screen ->
                screen.finish()
                // Zero animations make the close instant, with no exit transition.
                screen.overridePendingTransition(0, 0)
            }
        3 -> (target as I_2).let { AppNavigationController ->
                I_2.l(AppNavigationController, LogsRoute, null, 6)
                Unit
            }
        4 -> (target as o0_2).let { b ->
                    val typeParametersSerializers = b.b?.typeParametersSerializers()
                    val typeParameterDescriptors = typeParametersSerializers?.map { serial ->
                            serial.descriptor
                        }

                    n0_2.c(typeParameterDescriptors)
                }
        5 -> (target as PendingAction).let { onError ->
                onError.invoke()
                Unit
            }
        6 -> (target as ControlActivity).let { predicate ->
                predicate.finish()
            }
        7 -> (target as TrunkConfirmActivity).let { cancelDeferred ->
                if (!(cancelDeferred.isConfirming.value as Boolean)) {
                    cancelDeferred.isConfirming.value = true
                    cancelDeferred.lifecycleScope.launch(block = SuspendTask(cancelDeferred, cancelDeferred, null, 10))
                }
                Unit
            }
        8 -> (target as ParkingAlertActivity).let { state ->
            val currentFp = state.fingerprint.value as String
            val boundService = ProximityService.instance
            val bridge = boundService?.parkingAlertMonitor
            // If the service is live, the alert is acknowledged in-process; otherwise the service
            // is started with an intent carrying the fingerprint so it can acknowledge it there.
            if (boundService != null && bridge != null) {
                bridge.acknowledge(currentFp)
            } else {
                val newServiceIntent = Intent(state, ProximityService::class.java)
                newServiceIntent.action = "com.my.mg.action.ACKNOWLEDGE_PARKING_ALERT"
                newServiceIntent.putExtra("extra_parking_alert_fingerprint", state.fingerprint.value as String)
                state.startService(newServiceIntent)
            }
            // Finishes and also removes the task, so the alert screen does not stay in recents.
            state.finishAndRemoveTask()
        }
        9 -> (target as ServiceBinder).let { serviceContainer ->
            SessionController(
                serviceContainer.application,
                Z_2.j(serviceContainer),
                Dispatchers.IO,
                ServiceBinderSupplier(serviceContainer, 0),
                ServiceBinderConsumer(serviceContainer, 0),
                ServiceBinderCallback(serviceContainer, 0),
                RecordEditUpdater(5, null),
                RecordSaveEffect(null)
            )
        }
        10 -> (target as MainActivity).let { permissionsHelper ->
            permissionsHelper.permissionDialogVisible.value = false

            val permissions = mutableListOf<String>()
            // On S and above, scanning and connecting need runtime permissions; older releases use
            // the legacy Bluetooth and location pair.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                permissions.add("android.permission.BLUETOOTH_SCAN")
                permissions.add("android.permission.BLUETOOTH_CONNECT")
                permissions.add("android.permission.ACCESS_FINE_LOCATION")
            } else {
                permissions.add("android.permission.BLUETOOTH")
                permissions.add("android.permission.BLUETOOTH_ADMIN")
                permissions.add("android.permission.ACCESS_FINE_LOCATION")
                permissions.add("android.permission.ACCESS_COARSE_LOCATION")
            }
            // Notification permission is only requested at runtime on TIRAMISU and above.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                permissions.add("android.permission.POST_NOTIFICATIONS")
            }
            permissionsHelper.permissionLauncher.launch(permissions.toTypedArray())
        }
        11 -> (target as MainApplication).let { app ->
            val fileSystem = a5.n_2.a
            val cleanupDispatcher = Dispatchers.IO
            val cacheDir = app.cacheDir
            val directory = ThemeStyleCompanion.toPath(e4.a_2.c0(cacheDir))
            var maxSize: Long
            // The disk share is zero, so the fixed size below is always used.
            if (0.0 > 0.0) {
                maxSize = 10485760L
                try {
                    val directoryFile = directory.toFile()
                    directoryFile.mkdir()
                    val stats = StatFs(directoryFile.absolutePath)
                    // When used, the cache size is clamped between 10 MiB and 250 MiB.
                    maxSize = MathUtils.clamp((0.0 * stats.blockCountLong * stats.blockSizeLong).toLong(), 10485760L, 262144000L)
                } catch (e: Exception) {
                }
            } else {
                maxSize = 52428800L
            }
            O2.i_2(maxSize, fileSystem, directory, cleanupDispatcher)
        }

        12 -> (target as d.k_2).let { f ->
            f.reportFullyDrawn()
            null
        }
        13 -> { (target as (Any?) -> Any?).let { r ->
            r(false)
            Unit
        }}

        14 ->  (target as C.L_2).let { worker ->
            (worker.b.b as W.k0_2).d() > 0
        }
        else -> { (target as W.k0_2).let { worker ->
            worker.f(1)
            Unit
        }}
    }
}
