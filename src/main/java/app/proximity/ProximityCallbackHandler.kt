/*
 * Stores a new controller on the service for index 0, or ends the in-progress shake trigger for
 * any other index.
 */
package app.proximity

import app.bluetooth.manage.VehicleBleController
import com.my.mg.subsystem.bluetooth.service.ProximityService

/**
 * 更新服务状态的回调
 */
internal class ProximityCallbackHandler(
    private val service: ProximityService,
    private val caseIndex: Int
) : (Any) -> Unit {

    override fun invoke(ctx: Any) {
        when (caseIndex) {
            0 -> {
                val it = ctx as VehicleBleController
                service.controller = it
            }
            else -> {
                // The cast only checks that ctx is a Boolean. Its value is ignored and the flag is
                // cleared either way.
                ctx as Boolean
                service.triggerInProgress.set(false)
            }
        }
    }
}
