package app.control

import app.vehicle.service.VehicleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The build's copy of CaseSuspendLambda, holding case 1 (the park photos of ControlViewModel).
 * CaseSuspendLambda.kt beside it merges this with Compose/WorkManager internals and with app cases
 * of other jobs whose classes are not in the build yet (MQTT, WebSocket, proximity service,
 * progress, Gitee config, main activity events), and stays out.
 */
class CaseSuspendLambda(
    val caseIndex: Int,
    val receiver: Any?
) {

    suspend fun run(scope: CoroutineScope): Any? {
        when (caseIndex) {
            1 -> {
                val l = receiver as ControlViewModel

                l.uiState.value = l.uiState.value.copy(isParkPhotosLoading = true)

                val v = VehicleRepository.fetchParkPhotos()

                // Every path below eventually needs isParkPhotosLoading cleared. The blank-URL and
                // failure branches clear it here; the image branch clears it in composeWideImage.
                if (v.isSuccess) {
                    val d = v.orNull!!
                    l.uiState.value = l.uiState.value.copy(parkPhotosData = d)
                    if (d.fileUrl.isBlank()) {
                        l.uiState.value = l.uiState.value.copy(isParkPhotosLoading = false)
                        l.messages.tryEmit("停车环境图片地址为空")
                    } else {
                        withContext(Dispatchers.IO) { l.composeWideImage(d) }
                    }
                } else {
                    l.uiState.value = l.uiState.value.copy(isParkPhotosLoading = false)
                    l.messages.tryEmit(v.errorOrNull() ?: "获取停车图片失败")
                }
            }
            else -> throw IllegalArgumentException("CaseSuspendLambda case $caseIndex")
        }
        return Unit
    }
}
