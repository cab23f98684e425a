/*
 * Sets the shared boolean state to true whenever it is called and ignores all three arguments.
 */
package app.connect

import androidx.compose.runtime.MutableState
import com.my.mg.feature.vehicle.data.model.HeatSeatParams
import com.my.mg.feature.vehicle.data.model.TurnOnACParams

/** 不论传入什么参数，都把标志置为 true。 */
class SetFlagTrueAction(@JvmField val flag: MutableState<Boolean>) : Function3<String, TurnOnACParams, HeatSeatParams, Unit> {
    override fun invoke(gbk: String, turnOnAC: TurnOnACParams, heatSeat: HeatSeatParams) {
        flag.value = true
    }
}
