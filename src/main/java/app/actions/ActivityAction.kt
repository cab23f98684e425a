/*
 * Screen click action that hands a parking alert's fingerprint to the proximity service and then
 * closes the alert activity.
 */
package app.actions

import android.content.Intent
import com.my.mg.subsystem.bluetooth.service.ProximityService
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity

/**
 * Click action of an activity's screen. [kind] 8, the only one the screens build, acknowledges
 * the parking alert shown by [target], a [ParkingAlertActivity]: the digital-key service gets the
 * alert's fingerprint with the acknowledge action, then the screen closes and leaves recents.
 */
class ActivityAction(@Suppress("UNUSED_PARAMETER") kind: Int, private val target: Any) : () -> Unit {
    override fun invoke() {
        // Throws ClassCastException if target is not a ParkingAlertActivity.
        val activity = target as ParkingAlertActivity
        val intent = Intent(activity, ProximityService::class.java)
            .setAction(ProximityService.ACTION_ACKNOWLEDGE_PARKING_ALERT)
            .putExtra(ParkingAlertActivity.EXTRA_FINGERPRINT, activity.fingerprint.value)
        // The fingerprint is read from its state value at click time, not when the action is
        // built.
        activity.startService(intent)
        activity.finishAndRemoveTask()
    }
}
