package app.control

import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The build's copy of ControlCommandCoroutine, holding only VehicleRepository.changePin's task.
 * ControlCommandCoroutine.kt beside it merges widget and gesture bodies over names that are not in
 * the build, and stays out. Changing the PIN is not wired yet (no endpoint in VehicleApi).
 */
class ControlCommandCoroutine(
    val newPin: String,
    val vin: String,
    val uuid: String,
    val repository: Any?,
    val oldPin: String,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> ControlResult<*> {
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = ControlResult.error<Unit>("修改控车密码尚未接入")
}
