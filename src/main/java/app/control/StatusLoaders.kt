/*
 * Two loaders over VehicleRepository's shared status. RemoteStateLoader mirrors the repository's
 * flows and keeps its own error text. NoticeLoader launches a single refresh and reports failures
 * through its error handler.
 */
package app.control

import app.error.CoroutineErrorHandler
import app.sync.ConfigRepository
import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse
import com.my.mg.feature.widget.worker.updateAllWidgetsInternal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 云端车辆状态：[state] 为最近一次拉到的状态，[isLoading] 在刷新期间为 true，[error] 为刷新失败的
 * 提示（VehicleRepository 的事件，[start] 起开始收集）。
 */
class RemoteStateLoader(
    private val configRepository: ConfigRepository,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Both flows belong to the repository, so every holder of VehicleRepository sees the same
     * values.
     */
    val state: StateFlow<VehicleStatusResponse?> = VehicleRepository.statusState
    val isLoading: StateFlow<Boolean> = VehicleRepository.commandState

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    suspend fun start() {
        // Each control event overwrites the error. This call returns only when controlEventFlow
        // completes, so run it in its own coroutine.
        VehicleRepository.controlEventFlow.collect { _error.value = it }
    }

    /** 等设置载入（令牌、VIN）后拉一次状态；成功时清掉上次的错误。 */
    suspend fun refresh() {
        configRepository.sync()
        // A failed refresh leaves the error untouched here; only events collected by start set it.
        if (VehicleRepository.refreshStatus().isSuccess) _error.value = null
    }
}

/** 用户要求的刷新：拉车辆状态，成功后刷新桌面小组件，失败时经 [errorHandler] 提示。 */
class NoticeLoader(
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val errorHandler: CoroutineErrorHandler,
) {
    fun refresh() {
        // Thrown exceptions reach errorHandler, which logs them and calls onError; a failed result
        // calls onError directly.
        scope.launch(ioDispatcher + errorHandler) {
            val r = VehicleRepository.refreshStatus()
            if (r.isSuccess) {
                updateAllWidgetsInternal(VehicleRepository.getRepository().context)
            } else {
                errorHandler.onError(r.errorOrNull() ?: "刷新失败")
            }
        }
    }
}
