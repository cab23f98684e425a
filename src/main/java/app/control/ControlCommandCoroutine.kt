/*
 * Runs a vehicle command over the network while tracking its id in the controller's shared
 * pendingActions state, and fetches a Bluetooth key through a retry policy. runControl adds the
 * id, emits progress events, starts a worker, and waits and refreshes only when a request comes
 * back. Its finally block removes the id and clears controlInProgress on success and on failure
 * alike.
 */
package app.control

import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.platform.worker.startControlWorker
import image.cache.ResourceHolder as BrandInfo
import app.vehicle.service.BluetoothKeyFetch
import app.vehicle.service.RetryPolicy
import app.control.VehicleViewModel as PairingController

class ControlCommandCoroutine {
    suspend fun runControl(controller: PairingController, id: String, label: String, params: TurnOnACParams) {
        val pendingActions = controller.pendingActions
        val controlInProgress = controller.controlInProgress
        pendingActions.value = pendingActions.value + id
        try {
            controller.emitEvent("正在通过网络" + label + "...")
            val start = startControlWorker(id, controller.context, params)
            controller.emitEvent(label + "指令已下发")
            // The worker may not have been enqueued; only wait when a request exists.
            if (start != null) {
                controller.awaitWorkAndRefresh(start.id, id)
            }
        } catch (e: Exception) {
            // Failures become an event carrying the exception message and are not rethrown to the
            // caller.
            controller.emitEvent(label + "失败: " + e.message)
        } finally {
            val current = pendingActions.value
            pendingActions.value = current - id
            controlInProgress.value = false
        }
    }

    suspend fun fetchBluetoothKey(label: String, userId: String, appKey: String, brand: BrandInfo, token: String): Any? {
        // The count 2 and a BluetoothKeyFetch built from every argument go to RetryPolicy.retry,
        // whose result is returned unchanged.
        return RetryPolicy.retry(2, BluetoothKeyFetch(label, userId, appKey, brand, token))
    }
}
