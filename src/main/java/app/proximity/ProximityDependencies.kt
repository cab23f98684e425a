package app.proximity

import android.content.Context
import ble.BluetoothManagerHolder
import app.bluetooth.manage.VehicleBleController
import com.my.mg.subsystem.bluetooth.ProximityEventListener
import kotlinx.coroutines.CoroutineScope

/**
 * 服务级依赖项集合
 */
internal class ProximityDependencies(
    val context: Context,
    val scope: CoroutineScope,
    val bluetoothLifecycleCoordinator: BluetoothLifecycleCoordinator,
    val bluetoothManagerProvider: () -> VehicleBleController?,
    val onBluetoothManagerChanged: (VehicleBleController) -> Unit,
    val proximityManagerProvider: () -> BluetoothManagerHolder?,
    val onProximityManagerChanged: (BluetoothManagerHolder) -> Unit,
    val eventListenerProvider: () -> ProximityEventListener,
    val reloadShakeDetector: () -> Unit,
    val executeTriggerAction: suspend (Boolean, Boolean, String, Boolean) -> Unit,
    val startMqttIfConfigured: () -> Unit,
    val onConfigurationError: () -> Unit,
    val onInitializationError: () -> Unit,
    val onBluetoothRestored: () -> Unit,
    val onBluetoothRestoreFailure: (Throwable) -> Unit
)
