/*
 * Runs one of four suspendable steps, chosen by kind, each reading its input from value. It can
 * load the app control config on the IO dispatcher, or write label into preferences as the cached
 * odometer. It can also send a combination control request through the vehicle repository on IO,
 * or emit Unit to a flow collector. The input argument is never read.
 */
package app.control

import androidx.datastore.preferences.core.MutablePreferences
import app.logs.ui.AppLogger
import app.sync.PreferenceKeys
import app.sync.tasks.ConfigSyncTask
import app.vehicle.service.VehicleRepository
import com.my.mg.core.data.datastore.AppControlConfig
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ConfigLoadContinuation(
    private val kind: Int,
    private var label: Int,
    private var value: Any?
) {
    suspend fun invokeSuspend(input: Any?): Any? {
        when (kind) {
            1 -> {
                val scope = value as CoroutineScope
                // A failed load is logged and yields null.
                return runCatching { withContext<AppControlConfig>(Dispatchers.IO) { ConfigSyncTask.fetchAppControlConfig() } }
                    .fold(
                        onSuccess = { it },
                        onFailure = {
                            AppLogger.e(it, "MainConfigCoordinator", "获取 app_control.json 失败")
                            null
                        }
                    )
            }
            // value must be mutable preferences; label is written as an Int, replacing any earlier
            // value under that key.
            2 -> {
                val preferences = value as MutablePreferences
                preferences[PreferenceKeys.cachedOdometerKey] = label
                return Unit
            }
            0 -> {
                val combinationControl = value as CombinationControlParam
                return withContext(Dispatchers.IO) {
                    VehicleRepository.dataRepository.combinationControl(combinationControl)
                }
            }
            else -> {
                val collector = value as FlowCollector<Any?>
                collector.emit(Unit)
                return Unit
            }
        }
    }
}
