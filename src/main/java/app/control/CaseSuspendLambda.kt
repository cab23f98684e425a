/*
 * Runs one of several suspend actions chosen by caseIndex, casting receiver to the type that case
 * expects. Case 1 loads park photos into a ControlViewModel's UI state. Other cases wait and then
 * call a callback, forward log events to the application, or set a flag.
 */
package app.control

import logging.AppLogger
import app.vehicle.service.VehicleRepository
import com.my.mg.MainApplication
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Runs one of several suspend blocks, selected by [caseIndex], against [receiver].
 */
class CaseSuspendLambda(
    val caseIndex: Int,
    val receiver: Any?
) {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope): Any? {
        // A receiver whose type does not match its case throws ClassCastException. Any index other
        // than 1, 14, 17 or 20 falls to the else branch.
        when (caseIndex) {

            1 -> {
                val l = receiver as ControlViewModel

                // Each update copies the latest uiState value, so fields written earlier in this
                // case are kept.
                l.uiState.value =
                    l.uiState.value.copy(isParkPhotosLoading = true)

                val
                        v = VehicleRepository.fetchParkPhotos()

                if (v.isSuccess){

                    val
                            d = v.orNull!!

                    l.uiState.value =
                        l.uiState.value.copy(
                            parkPhotosData = d
                        )

                    // A blank URL clears the loading flag and emits a message. Otherwise this
                    // method leaves isParkPhotosLoading true.
                    if (d.fileUrl.isBlank()){

                        l.uiState.value =
                            l.uiState.value.copy(
                                isParkPhotosLoading = false
                            )

                        l.messages.tryEmit("停车环境图片地址为空")
                    } else
                        withContext(
                            Dispatchers.IO
                        ) {
                            // Image composition runs on the IO dispatcher, and run suspends until
                            // it finishes.
                            l.composeWideImage(d)
                        }

                } else {

                    l.uiState.value =
                        l.uiState.value.copy(
                            isParkPhotosLoading = false
                        )

                    // A fixed message is emitted when the failed result carries no error text.
                    l.messages.tryEmit(
                        v.errorOrNull() ?: "获取停车图片失败"
                    )
                }
            }

            14 -> {
                // The callback runs about 16 ms later and receives the current System.nanoTime
                // value, which it may return.
                delay(16)
                val l = receiver as (Long) -> Any?

                return l(System.nanoTime())
            }

            17 -> {
                val l = AppLogger.logEvents
                val app = receiver as MainApplication

                // collect suspends until the log flow ends or the scope is cancelled, so run does
                // not return while collecting.
                l.collect { app.onLogEvent(it) }
            }

            20 -> {
                delay(30)
                val l = receiver as MutableState<Boolean>

                l.value = true
            }

            else -> {
                // The receiver must be a no-argument function. It runs after 1500 ms and its
                // result is discarded.
                delay(1500)

                (receiver as () -> Any?)()
            }
        }
        // Every case except 14 returns Unit.
        return Unit
    }
}
