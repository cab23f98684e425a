/*
 * Adapts one FlowCollector class to several collection bodies, chosen by methodId, each reading
 * receiver and capturedArg through unchecked casts. Case 0 runs on a MainActivity: it launches two
 * view-model observers, schedules the periodic worker, applies stored settings, may start the BLE
 * service, then starts services and caches before completing startup. Case 1 turns a Preferences
 * snapshot into a decoded fuel-record list for a downstream collector. Case 2 drops the first
 * emission, and any other methodId tracks hover interactions into a Boolean state.
 */
package helpers

import android.content.pm.PackageManager
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.viewModelScope
import cache.CacheRegistry
import com.my.mg.MainActivity
import com.my.mg.core.data.model.FuelRecord
import com.my.mg.feature.widget.worker.startPeriodicUpdateWorker
import com.my.mg.subsystem.bluetooth.service.ProximityService
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import permission.requiredPermissions
import app.proximity.BleServiceController
import app.repository.RecordRepository as FuelRepository
import services.AppServices
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import startup.StartupRequest

class CollectorAdapter<T>(
    private val receiver: Any,
    private val methodId: Int,
    private val capturedArg: Any
): FlowCollector<T> {
    // methodId selects which collector body handles the emitted value
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        // A receiver, value or capturedArg of the wrong type makes the branch's cast throw
        // ClassCastException; case 0 never reads value.
        when (methodId) {
            0 -> {
                val activity = receiver as MainActivity
                val viewModel = activity.mainViewModel
                // Both observers run in the view model's scope on Default, so they are cancelled
                // with it and emit returns without waiting for them.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.observePendingResults()
                }
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.observeAlerts()
                }
                startPeriodicUpdateWorker(viewModel.appContext)
                val repository = ConfigRepository.getInstance(activity)
                activity.mainViewModel.applyAppHidden(activity, repository.isAutoLockEnabled())

                // Start only when every required permission is granted
                if (repository.isDigitalKeyEnabled() &&
                    requiredPermissions().all {
                        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
                    }
                ) {
                    // Skipped entirely when the digital key is off or any required permission is
                    // missing.
                    BleServiceController.start(activity.applicationContext, false)
                }

                // AppServices is initialized before start is called on it, ProximityService hears
                // of the settings in between, and completeStartup runs only after the cache
                // registry is set up.
                AppServices.initialize()
                ProximityService.onSettingsChanged(activity.applicationContext)
                AppServices.start(activity.applicationContext)
                CacheRegistry.initialize(activity.applicationContext)
                // capturedArg must be a StartupRequest here; otherwise the cast throws after all
                // the services above have already started.
                activity.completeStartup(capturedArg as StartupRequest)
            }

            1 -> {
                val downstream = receiver as FlowCollector<List<FuelRecord>>
                val preferences = value as Preferences
                // A missing key yields null and so an empty list.
                val storedJson = preferences[PreferenceKeys.fuelRecordsKey]
                val records = storedJson?.let { text ->
                    val repository = capturedArg as FuelRepository
                    // Malformed JSON or any other exception from decoding is caught and also
                    // produces an empty list, so downstream never sees a decode failure.
                    runCatching {
                        repository.authRepository.json
                            .decodeFromString(ListSerializer(FuelRecord.serializer()), text)
                    }.getOrDefault(emptyList())
                } ?: emptyList()
                // Emits once per Preferences value, even when the list is unchanged from the last
                // one.
                downstream.emit(records)
            }

            2 -> {
                // Skips the first value, then forwards every later one
                val skipped = receiver as Ref.IntRef
                // The IntRef lives across calls and only ever goes from 0 to 1: for emissions a,
                // b, c the first call bumps the counter and drops a, then b and c are forwarded.
                if (skipped.element >= 1) {
                    (capturedArg as FlowCollector<T>).emit(value)
                } else {
                    skipped.element++
                }
            }

            else -> {
                val interaction = value as Interaction
                // receiver is the caller's live list and is changed in place.
                val interactions = receiver as ArrayList<Interaction>
                // An Enter is added and an Exit removes its enter (first equal entry). Any other type
                // changes nothing, but the state is still refreshed.
                if (interaction is HoverInteraction.Enter) {
                    interactions.add(interaction)
                } else if (interaction is HoverInteraction.Exit) {
                    // Example: Enter A, Enter B, Exit A leaves [B], so the state stays true until
                    // Exit B arrives; an Exit whose Enter was never added leaves the list
                    // unchanged.
                    interactions.remove(interaction.enter)
                }
                (capturedArg as MutableState<Boolean>).value = interactions.isNotEmpty()
            }
        }
    }
}
