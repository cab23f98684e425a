package app.control

import app.auth.session.ServiceBinder
import app.bluetooth.manage.BluetoothConnector
import app.bluetooth.manage.BluetoothDevice2
import app.dispatch.DispatchFunction0
import app.fade.FadeController
import app.logging.AppLogger
import app.mqtt.MqttManager
import app.preferences.AppPreferences
import app.progress.ProgressController
import app.proximity.MqttServiceManager
import app.scroll.ScrollController
import app.server.ServerWebSocketClient
import app.server.config.ServerConfig
import app.status.showProgress
import app.vehicle.service.VehicleRepository
import app.waiter.CancellableWaiter
import com.my.mg.MainActivity
import com.my.mg.MainApplication
import com.my.mg.feature.widget.worker.updateAllWidgetsInternal
import com.my.mg.subsystem.bluetooth.service.ProximityService
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.work.CoroutineWorker
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs one of several suspend blocks, selected by [caseIndex], against [receiver].
 */
class CaseSuspendLambda(
    val caseIndex: Int,
    val receiver: Any?
) {

    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run(scope: CoroutineScope): Any? {
        when (caseIndex) {

            0 -> {
                val l = receiver as SentinelViewModel

                val
                        g = l.stateFlow
                g.value =
                    g.value.copy(isStatusLoading = true)

                val
                        m = VehicleRepository.sendControlCommand()
                // When the command fails, the previous sentinelOn is kept rather than cleared, and
                // the loading flag is reset in both outcomes.
                g.value =
                    g.value.copy(
                        sentinelOn = m.getOrNull() ?: g.value.sentinelOn,
                        isStatusLoading =false,
                        error = m.errorOrNull()
                    )

                // tryEmit does not suspend; if the flow cannot take the error at once it is
                // dropped, while the state above still carries it.
                m.errorOrNull()?.let { l.errorFlow.tryEmit(it) }
            }

            1 -> {
                val l = receiver as ControlViewModel

                l.uiState.value =
                    l.uiState.value.copy(isParkPhotosLoading = true)

                val
                        v = VehicleRepository.fetchParkPhotos()

                // Every path below eventually needs isParkPhotosLoading cleared. The blank-URL and
                // failure branches clear it here; the image branch leaves it set on return from
                // composeWideImage.
                if (v.isSuccess){

                    val
                            d = v.getOrNull()!!

                    l.uiState.value =
                        l.uiState.value.copy(
                            parkPhotosData = d
                        )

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
                            l.composeWideImage(d)
                        }

                } else {

                    l.uiState.value =
                        l.uiState.value.copy(
                            isParkPhotosLoading = false
                        )

                    l.messages.tryEmit(
                        v.errorOrNull() ?: "获取停车图片失败"
                    )
                }
            }

            2 -> {
                val l = receiver as ChargeModeSettings


                // Visible modes keep their order, followed by hidden modes prefixed with "-"; for
                // example visible A,B and hidden C produce "A,B,-C". An empty pair of lists syncs
                // an empty string.
                with(l) {
                        preferences.syncProfile(
                            visibleModes.value.map {
                                    it.name
                                }.plus(
                                    hiddenModes.value.map {
                                            it.name
                                        }.map{
                                            "-$it"
                                        }
                                ).joinToString(","))
                    }
            }

            3 -> {
                val l = receiver as NoticeController

                val
                        r = VehicleRepository.refreshStatus()
                // Widgets are refreshed only after a successful status refresh; a failure goes to
                // onError with a fallback message when no error text is present.
                if (r.isSuccess){
                    updateAllWidgetsInternal(l.context)} else {

                    l.onError(r.errorOrNull() ?: "刷新失败")
                }
            }

            4 -> {
                val l = receiver as DispatchFunction0

                coroutineScope { l.run() }
            }

            5 -> {
                val l = receiver as BluetoothDevice2

                showProgress(l.context)
            }

            6 -> {
                val l = receiver as MqttServiceManager

                // mapLatest cancels a still-running applyDualMode when dualModeEnabled changes
                // again, so only the newest setting reaches updateState. This collects until the
                // calling scope is cancelled.
                snapshotFlow { l.dualModeEnabled }
                    .mapLatest { enabled -> l.applyDualMode(enabled) }
                    .collect { l.updateState(it) }
            }

            7 -> {
                val l = receiver as MqttManager

                showProgress(l.context)
            }

            8 -> {
                val l = receiver as BluetoothConnector

                // Suspends until connect reports a result, and that value is returned directly
                // instead of Unit. Cancelling the caller invokes cancel on the connector, so a
                // pending connect is not left running after the coroutine is gone.
                return suspendCancellableCoroutine<Any?> { cont ->
                    l.connect { cont.resume(it) }
                    cont.invokeOnCancellation { l.cancel() }
                }
            }

            9 -> {
                val l = receiver as ServerWebSocketClient

                l.closeConnection()
            }

            10 -> {
                val l = receiver as ProximityService

                with(l) {

                    val prefs = AppPreferences.getInstance(
                        connectionManager.value.appContext
                    )

                    // A server connection is kept only for premium users with a non-blank server
                    // URL; otherwise any connection is closed.
                    if (
                        prefs.isPremiumUser() &&
                        !prefs.getServerUrl().isBlank()
                    ) {

                        // With no client yet a full reconnect is made; an existing client is
                        // reconfigured in place with the current URL.
                        if (
                            connectionManager.value
                                .serverWebSocketClient == null
                        )
                            connectionManager.value.reconnect()

                        else
                            connectionManager.value
                                .serverWebSocketClient
                                ?.applyConfig(
                                    ServerConfig(
                                        prefs.getServerUrl()
                                    )
                                )

                    } else
                        connectionManager.value.closeConnection()
                }
            }

            11 -> {
                val l = receiver as ProgressController

                l.progress.animateTo(
                    1f,
                    tween(225, easing = u.z_2.c)
                )
            }

            12 -> {
                val l = receiver as ServiceBinder

                try {

                    val
                            c = l.configFetcher.value.fetch()
                    l.configApplier.value.send(
                        c.first,
                        c.second
                    )

                } catch (e: Exception) {

                    AppLogger.error(
                        e,
                        "MainViewModel",
                        "刷新 Gitee 配置失败"
                    )

                } finally {

                    l.isRefreshing.set(false)
                }
            }

            13 -> {
                val l = receiver as FadeController

                (if (!l.fadedOut) l::fadeOut
                else l::fadeIn).invoke()
            }

            14 -> {
                // Waits 16 ms before calling the block with the current System.nanoTime value,
                // whose result is returned.
                delay(16)
                val l = receiver as (Long) -> Any?

                return l(System.nanoTime())
            }

            15 -> {
                val l = receiver as CancellableWaiter

                // Gives up waiting after 5000 ms; a timeout is not reported, and the case returns
                // Unit either way.
                withTimeoutOrNull(5000) { l.wait() }
            }

            16 -> {
                val l = receiver as MainActivity

                val
                        e = l.viewModel

                // Collects events for as long as the calling scope lives; this call does not
                // return on its own.
                e.events
                    .collect {
                        l.handleEvent(it)
                    }
            }

            17 -> {
                val l = AppLogger.logEvents
                val app = receiver as MainApplication

                // Collects log events until cancelled, passing each to the application.
                l.collect { app.onLogEvent(it) }
            }

            18 -> {
                val l = receiver as ScrollController

                l.start()
            }

            19 -> {
                val l = receiver as u.W_2

                u.W_2.q(l)
            }

            20 -> {
                // Sets the flag only after a 30 ms delay.
                delay(30)
                val l = receiver as MutableState<Boolean>

                l.value = true
            }

            21 -> {
                val d = h4.x_2()
                val db = h4.x_2()
                val dc = h4.x_2()
                val l = receiver as v.w_2

                l.n.a
                    .collect(
                        v.v_2(
                            d, db, dc, l
                        )
                    )
            }

            22 -> {
                val l =
                    receiver as v.L_2

                v.L_2.M0(l)
            }

            23 -> {
                val l =
                    receiver as CoroutineWorker
                // Any Throwable from doWork, including cancellation, is routed into the future, so
                // a waiter on the future always gets either a result or an exception.
                try {
                    l.future
                        .set(l.doWork())
                } catch (t: Throwable) {
                    l.future
                        .setException(t)
                }
            }

            else -> {
                // The fallback case waits 1500 ms before running the block, and its result is
                // discarded.
                delay(1500)

                (receiver as () -> Any?)()
            }
        }
        // All cases that do not return early yield Unit.
        return Unit
    }
}
