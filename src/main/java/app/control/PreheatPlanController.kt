/*
 * Runs a one-key preheat in five steps: fetch the combination plans, pick one, decode its JSON
 * parameter list into per-device control parameters, send a single combination control, then relay
 * polled status until the status flow ends. All I/O comes in through the constructor lambdas, so
 * the controller keeps no state between runs. Progress reaches the caller only through the four
 * callbacks passed to runOneKeyPreheat. Failures before the control is sent return without
 * touching onControlRunningChanged.
 */
package app.control

import com.my.mg.feature.vehicle.data.model.ClimateParam
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import com.my.mg.feature.vehicle.data.model.CombinationPlanBean
import com.my.mg.feature.vehicle.data.model.CombinationPlanItem
import com.my.mg.feature.vehicle.data.model.ControlResult
import com.my.mg.feature.vehicle.data.model.HeatedSeatFullParam
import com.my.mg.feature.vehicle.data.model.HeatedSteerParam
import com.my.mg.feature.vehicle.data.model.VentedSeatFullParam
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * pollControlStatus receives the id returned by executeControl, as a string, and its flow is
 * collected to completion.
 */
class PreheatPlanController(
    private val json: Json,
    private val fetchPlans: suspend () -> ControlResult<List<CombinationPlanBean>>,
    private val executeControl: suspend (CombinationControlParam) -> ControlResult<Long>,
    private val pollControlStatus: (String) -> Flow<ControlStatus>,
) {
    suspend fun runOneKeyPreheat(
        onLog: suspend (String) -> Unit,
        onNavigateToPreheatTask: (Boolean) -> Unit,
        onControlRunningChanged: (Boolean) -> Unit,
        onNavigateToWaitCharging: (Boolean) -> Unit,
    ) {
        onLog("正在查询备车预案...")
        val plansResult = fetchPlans()
        if (!plansResult.isSuccess) {
            onLog("查询预案失败: ${plansResult.errorOrNull()}")
            return
        }

        // Prefer the default plan, otherwise the first enabled one
        val plans = plansResult.orNull ?: emptyList()
        // The default plan wins even when it is not enabled. For plans [A(status=1),
        // B(isDefault=1, status=0)], B is chosen, and A is used only if no plan has isDefault ==
        // 1.
        val plan = plans.find { it.isDefault == 1 } ?: plans.find { it.status == 1 }
        if (plan == null) {
            onLog("无可用备车计划，请先在官方APP中创建")
            return
        }

        val planItems = try {
            // plan.parameter holds a JSON array as a string, and any exception from decoding it
            // (bad JSON, wrong shape) ends the run after one log line.
            json.decodeFromString(ListSerializer(CombinationPlanItem.serializer()), plan.parameter)
        } catch (e: Exception) {
            onLog("预案参数解析失败")
            return
        }

        // These are accumulators. Seat params start from their defaults and are sent only if at
        // least one matching item set hasH or hasV. Climate and steer stay null when no item names
        // them.
        var climate: ClimateParam? = null
        var hSeat = HeatedSeatFullParam()
        var vSeat = VentedSeatFullParam()
        var steer: HeatedSteerParam? = null
        var hasH = false; var hasV = false

        for (item in planItems) {
            // Items with any other pcCode are ignored, and a repeated pcCode overwrites the
            // earlier value.
            when (item.pcCode) {
                "4-6-2-1-0" -> {
                    // A missing, non-primitive or non-integer temp (for example "22.5") falls back
                    // to 22. The mode is combinationPlanType when it is positive, otherwise 2, so
                    // type 0 with temp "24" gives ClimateParam(2, 24).
                    val temp = (item.combinationPlanObj?.get("temp") as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 22
                    climate = ClimateParam(if (item.combinationPlanType > 0) item.combinationPlanType else 2, temp)
                }
                "4-6-3-1-0" -> { hSeat = hSeat.copy(heatedSeatDriver = item.combinationPlanType); hasH = true }
                "4-6-3-1-1" -> { hSeat = hSeat.copy(heatedSeatPassenger = item.combinationPlanType); hasH = true }
                "4-6-3-1-2" -> { hSeat = hSeat.copy(heatedSeatSecRowLSeat = item.combinationPlanType); hasH = true }
                "4-6-3-1-3" -> { hSeat = hSeat.copy(heatedSeatSecRowRSeat = item.combinationPlanType); hasH = true }
                "4-6-3-2-0" -> { vSeat = vSeat.copy(ventedSeatDriver = item.combinationPlanType); hasV = true }
                "4-6-3-2-1" -> { vSeat = vSeat.copy(ventedSeatPassenger = item.combinationPlanType); hasV = true }
                "4-6-3-2-2" -> { vSeat = vSeat.copy(ventedSeatSecRowLSeat = item.combinationPlanType); hasV = true }
                "4-6-3-2-3" -> { vSeat = vSeat.copy(ventedSeatSecRowRSeat = item.combinationPlanType); hasV = true }
                "4-6-4-1-0" -> { steer = HeatedSteerParam(item.combinationPlanType) }
            }
        }

        val param = CombinationControlParam(
            id = plan.id, climate = climate,
            heatedSeat = if (hasH) hSeat else null, heatedSteer = steer,
            ventedSeat = if (hasV) vSeat else null
        )

        onLog("正在开启一键备车...")
        // Running is flagged before the request so the caller can show the action as pending
        // during executeControl; the failure branch below clears it again.
        onControlRunningChanged(true)

        val ctrlResult = executeControl(param)
        if (!ctrlResult.isSuccess) {
            onLog("备车失败: ${ctrlResult.errorOrNull()}")
            onControlRunningChanged(false)
            return
        }

        onNavigateToPreheatTask(true)
        onLog("一键备车指令已下发，正在备车中...")
        // With no id in the result, nothing is polled.
        val appointId = ctrlResult.orNull ?: return

        // Relay each polled status to the log and the UI callbacks
        pollControlStatus(appointId.toString()).collect { status ->
            onLog(status.message)
            onNavigateToWaitCharging(status.isWaitingCharge)
            // The last status with isFinished true sets the active flag to false.
            onNavigateToPreheatTask(!status.isFinished)
        }
        onControlRunningChanged(false)
    }
}
