/*
 * Holds charge-card state for the UI and runs loading and control in viewModelScope. uiState
 * carries the data, the loading and in-progress flags and the last error. messages carries toast
 * text to collectors.
 */
package app.control

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import repository.ChargeRepository

/** 充电卡片：充电数据与充电控制；提示经 [messages] 发出。 */
class ChargeViewModel(application: Application) : AndroidViewModel(application) {

    val uiState = MutableStateFlow(ChargeUiState(null, false, false, null))

    /**
     * With replay 1, a collector that subscribes late still gets the last message. The extra
     * buffer with DROP_OLDEST means tryEmit never fails; it drops the oldest message instead.
     */
    val messages = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** 读一次充电数据。 */
    fun loadChargeData() {
        viewModelScope.launch {
            uiState.value = uiState.value.copy(isLoading = true)
            val result = ChargeRepository.fetchChargeData()
            // When orNull is null the previous chargeData is kept, and only loading and error
            // change.
            uiState.value = uiState.value.copy(chargeData = result.orNull ?: uiState.value.chargeData, isLoading = false, error = result.errorOrNull())
            result.errorOrNull()?.let { messages.tryEmit(it) }
        }
    }

    /** 请车辆上传最新充电数据，3 秒后重新读取。 */
    fun refreshChargeData() {
        viewModelScope.launch { SuspendTaskContinuation(this@ChargeViewModel, null, 0).invoke(this) }
    }

    /**
     * 充电控制，[fields] 为要改的充电设置（chargeSwitch 1 开始、0 停止充电等）；下发成功后
     * 3 秒重新读取充电数据。
     */
    fun chargeControl(fields: Map<String, Int>) {
        // Returns at once if a control is already running, so double taps send one command. The
        // flag is set before launch, so a second call right after also sees it.
        if (uiState.value.isControlInProgress) return
        uiState.value = uiState.value.copy(isControlInProgress = true)
        viewModelScope.launch {
            try {
                val result = ChargeRepository.chargeControl(fields)
                // Returns early on failure; finally still clears the in-progress flag.
                if (!result.isSuccess) {
                    messages.tryEmit(result.errorOrNull() ?: "充电控制失败")
                    return@launch
                }
                messages.tryEmit("充电指令已下发")
                // The flag stays set through the 3 s wait and the re-read, so further control
                // stays blocked until fresh data arrives.
                delay(3000L)
                val data = ChargeRepository.fetchChargeData()
                uiState.value = uiState.value.copy(chargeData = data.orNull ?: uiState.value.chargeData, error = data.errorOrNull())
            } finally {
                uiState.value = uiState.value.copy(isControlInProgress = false)
            }
        }
    }
}
