package app.input

import app.control.VehicleFlowMapper
import auth.repository.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** The device-settings helper over the shared store. */
class InputFocusState(@JvmField val store: AuthRepository) {
    /** 存储中的登录标志（islogin），未保存时为 false；每次设置变化都发出当前值（VehicleFlowMapper 的 6）。 */
    @Suppress("UNCHECKED_CAST")
    val subscriber: Flow<Boolean>
        get() = flow { store.dataFlow!!.collect(VehicleFlowMapper(this as FlowCollector<Any?>, 6)) }
}
