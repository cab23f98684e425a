package app.control

import app.vehicle.service.BluetoothKeyFetch
import app.vehicle.service.RetryPolicy
import com.my.mg.feature.vehicle.data.model.ControlResult
import image.cache.ResourceHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The build's copy of ControlCommandCoroutine, holding only VehicleRepository.changePin's task.
 * ControlCommandCoroutine.kt beside it merges widget and gesture bodies over names that are not in
 * the build, and stays out. Despite its name, changePin fetches the Bluetooth key (its
 * fetchBluetoothKey body: RetryPolicy.retry(2, BluetoothKeyFetch(...))); its only caller,
 * WidgetUpdateWorker, passes (userId, accessToken, appId, brandCode) and reads the key list. There
 * is no PIN-change endpoint in VehicleApi.
 */
class ControlCommandCoroutine(
    val userId: String,
    val appId: String,
    val brandCode: String,
    val repository: Any?,
    val token: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ControlResult<Any?> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<Any?> =
        RetryPolicy.retry(2, BluetoothKeyFetch(userId, appId, brandCode, repository as ResourceHolder, token))
}
