package app.api

import app.sync.ConfigRepository
import app.vehicle.service.queryCombinationPlans
import app.vehicle.service.requestCombinationControl
import app.work.data.RequestSigner
import auth.repository.AuthRepository
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import com.my.mg.feature.vehicle.data.model.CombinationPlanBean
import com.my.mg.feature.vehicle.data.model.ControlResult

/** 数据仓库：设置存储与请求签名器，以及一键备车的预案与下发。 */
class DataRepository(
    private val configRepoProvider: () -> Any?,
    @JvmField val signer: RequestSigner,
) {
    /** 设置存储（getConfigValue 读取）。 */
    val configStore: AuthRepository
        get() = (configRepoProvider() as ConfigRepository).api

    /** 一键备车预案列表。 */
    suspend fun fetchPlans(): ControlResult<List<CombinationPlanBean>> = queryCombinationPlans()

    /** 按预案下发一键备车（先验证控车密码），成功时返回指令 ID。 */
    suspend fun combinationControl(param: CombinationControlParam): ControlResult<Long> = requestCombinationControl(param)
}
