/*
 * Holds one queued command with its callback, optional chained follow-up and owner;
 * timeoutRunnable is set on send and cleared on completion.
 */
package app.bluetooth.manage

import app.callback.ActionCallback
import app.widget.TimeoutRunnable
import com.my.mg.subsystem.bluetooth.model.VehicleBleCommand

data class CommandRequest(
    val command: VehicleBleCommand,
    val callback: ActionCallback?,
    val nextCommand: VehicleBleCommand?,
    val owner: String,
    var timeoutRunnable: TimeoutRunnable? = null
)
