/*
 * Wraps the vehicle API's charge endpoints. Reads go through getChargeData. A control call goes
 * through cloudCall with the session's authorization, and if the reply carries an err_resp, that
 * reply becomes an error result. ChargeControlRequest lets requestChargeData run as a suspend
 * function that takes a CoroutineScope.
 */
package repository

import api.ApiFactory
import app.vehicle.service.AppSessionHolder
import app.vehicle.service.cloudCall
import app.vehicle.service.getChargeData
import app.vehicle.service.requestChargeData
import app.vehicle.service.sessionData
import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.ControlResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import vehicle.api.VehicleApi

/** 充电数据与充电控制。 */
object ChargeRepository {

    /**
     * A getter, so every access asks ApiFactory again instead of holding one instance.
     */
    val api: VehicleApi get() = ApiFactory.getVehicleApi()

    /** 充电数据（charge/1.0/getChargeData）。 */
    suspend fun fetchChargeData(): ControlResult<ChargeData> = getChargeData()

    /**
     * 充电控制（charge/1.0/chargeControl）：[fields] 为要改的 ChargeData 字段，如 chargeSwitch
     * 开始/停止充电、chargeTargetState 充电目标、预约时间；err_resp 非空时以其 msg 为错误。
     */
    suspend fun chargeControl(fields: Map<String, Int>): ControlResult<Unit> {
        // The identity mapper keeps the raw reply, so its errResp can be checked below.
        val result = cloudCall("MgChargeRepository", "充电控制", {
            api.chargeControl(AppSessionHolder.getAuthorization(), sessionData(fields))
        }) { it }
        // A failed call, or a reply with no errResp, returns here with its payload mapped to Unit.
        // Only a successful reply that carries errResp goes on.
        val err = result.orNull?.errResp ?: return result.map { }
        // A null msg falls back to a fixed message, so the result always carries some error text.
        return ControlResult.error(err.msg ?: "充电控制失败")
    }
}

/** 请车辆上传最新的充电数据（charge/1.0/requestChargeData）。 */
class ChargeControlRequest(val api: VehicleApi, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> ControlResult<*> {
    /**
     * The scope argument plays no part; the result is whatever requestChargeData returns.
     */
    override suspend fun invoke(scope: CoroutineScope): ControlResult<*> = requestChargeData()
}
