/*
 * Suspend and Flow wrappers used by one-tap vehicle preparation. Plans come from
 * FetchPlansUseCase, and the command goes to the repository on the IO dispatcher. Command progress
 * is mapped into ControlStatus values, where Success and Failed both set isFinished to true and
 * isWaitingCharge is always false.
 */
package app.control

import app.vehicle.service.VehicleRepository
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import com.my.mg.feature.vehicle.data.model.CombinationPlanBean
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.ControlTaskStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** 一键备车指令的一次轮询结果。 */
data class ControlStatus(val message: String, val isWaitingCharge: Boolean, val isFinished: Boolean)

/** 一键备车用到的云端调用：预案、下发、指令状态轮询。 */
object VehicleControlApi {

    /**
     * The cast is unchecked: list element types are not verified at runtime, so a mismatch would
     * surface only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchCombinationPlans(): ControlResult<List<CombinationPlanBean>> =
        FetchPlansUseCase.fetchPlans() as ControlResult<List<CombinationPlanBean>>

    // ConfigLoadContinuation kind 0: the repository call on the IO dispatcher.
    suspend fun combinationControl(param: CombinationControlParam): ControlResult<Long> =
        withContext(Dispatchers.IO) { VehicleRepository.dataRepository.combinationControl(param) }

    /** 指令状态：执行中、完成、失败（云端的状态里没有等待充电这一项）。 */
    fun pollControlStatus(appointId: String): Flow<ControlStatus> =
        VehicleRepository.getCommandFlow(appointId).map { status ->
            when (status) {
                is ControlTaskStatus.Running -> ControlStatus("备车中...", isWaitingCharge = false, isFinished = false)
                is ControlTaskStatus.Success -> ControlStatus("备车完成", isWaitingCharge = false, isFinished = true)
                is ControlTaskStatus.Failed -> ControlStatus("备车失败: ${status.msg ?: "未知错误"}", isWaitingCharge = false, isFinished = true)
            }
        }
}
