/*
 * Gathers the shared network-control sequence and several aliases for the vehicle view models.
 * launchControl claims the busy slot through tryBeginControl. runControl then marks the action
 * pending, sends it, and always undoes both marks. toggle picks the action by a flag.
 */
package app.control

import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams
import com.my.mg.feature.vehicle.data.model.WindowControlParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** 控车助手的其他名字（PairingController、VehicleController、CommandExecutor）都是 [VehicleViewModel]。 */
typealias PairingController = VehicleViewModel
typealias VehicleController = VehicleViewModel
typealias CommandExecutor = VehicleViewModel

/** 哨兵页的 ViewModel 就是 [ControlViewModel]（同一套控车密码流程与停车图片，日志标签 SentinelViewModel）。 */
typealias SentinelViewModel = ControlViewModel

/**
 * 一次网络控车：动作先记为进行中，下发并等待结束；无论成败都移除该动作并清掉忙碌标志。
 * AcControlCoroutine.runAcControl（空调，control_time 10 分钟）、VehicleTaskContinuation kind 0
 * （座椅加热）、WidgetCoroutine case 0（车窗）和 ProximityCoroutine kind 0（无参数指令）都是
 * 这一段，只是所带参数不同；那几个合并类其余的 case 是库代码，不在构建中。
 */
suspend fun VehicleViewModel.runControl(
    action: String,
    label: String,
    acParams: TurnOnACParams? = null,
    seatParams: HeatSeatParams? = null,
    windowParams: WindowControlParams? = null,
) {
    // The action is added before sending, so it shows as pending while the request runs. The
    // collection is replaced, not changed in place.
    pendingActions.value = pendingActions.value + action
    try {
        // Missing parameter sets fall back to defaults, with the air-conditioning time set to 10.
        sendNetworkControl(
            action, label,
            acParams ?: TurnOnACParams(controlTime = 10),
            seatParams ?: HeatSeatParams(),
            windowParams ?: WindowControlParams(),
        )
    } finally {
        // finally removes the action and clears controlInProgress even when sending throws, so one
        // failed command does not block later ones.
        pendingActions.value = pendingActions.value - action
        controlInProgress.value = false
    }
}

/** 有其他控车在进行时只提示忙碌；否则在后台执行 [runControl]。 */
fun VehicleViewModel.launchControl(
    action: String,
    label: String,
    acParams: TurnOnACParams? = null,
    seatParams: HeatSeatParams? = null,
    windowParams: WindowControlParams? = null,
) {
    // Nothing is launched when tryBeginControl returns false.
    if (!tryBeginControl()) return
    // Runs on ioDispatcher with exceptionHandler, so a throw in runControl reaches the handler
    // after finally has reset the flags.
    scope.launch(ioDispatcher + exceptionHandler) {
        runControl(action, label, acParams, seatParams, windowParams)
    }
}

/** 开关类控制：[isOn] 为 true 下发 [actionOn]，否则下发 [actionOff]。 */
fun VehicleViewModel.toggle(isOn: Boolean, actionOn: String, actionOff: String, name: String) {
    launchControl(if (isOn) actionOn else actionOff, name)
}

/** 页面提示（ControlViewModel.messages）：出错时发出一条提示。 */
fun MutableSharedFlow<String>.showError(message: String) {
    tryEmit(message)
}
