/*
 * Suspends until a BluetoothDevice2 reports a connection event through a temporary DeviceCallback,
 * then resumes with a value picked by caseIndex. Case 0 resumes with true on onConnected, and case
 * 1 resumes with MetricValue.Ok(Unit) on onConnected. Any other case resumes with null on
 * onDisconnected or onError. In each case the callback is added when the coroutine suspends and
 * removed either by the callback itself as it resumes or by the cancellation handler. The wait has
 * no bound of its own, so a caller wanting one must wrap it in a timeout.
 */
package app.control

import app.bluetooth.manage.BluetoothDevice2
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class ConnectionAwaitJob(
    private val caseIndex: Int,
    private val device: BluetoothDevice2,
) {
    suspend operator fun invoke(): Any? = suspendCancellableCoroutine { cont ->
        when (caseIndex) {
            0 -> {
                val cb = object : DeviceCallback {
                    override fun onConnected() {
                        // The isActive check stops a late event after cancellation, or a second
                        // event, from resuming the continuation again.
                        if (cont.isActive) {
                            device.removeCallback(this)
                            cont.resume(true)
                        }
                    }

                    override fun onDisconnected() {}
                    override fun onFlashProgress(progress: Int) {}
                    override fun onFlashComplete(success: Boolean) {}
                    override fun onError(error: String) {}
                    override fun onDeviceInfo(key: String, value: String) {}
                    override fun onMinuteLog(line: String) {}
                }
                device.addCallback(cb)
                // Runs if the waiting coroutine is cancelled first, for example by a surrounding
                // withTimeoutOrNull, so the callback does not stay on the device.
                cont.invokeOnCancellation { device.removeCallback(cb) }
            }

            1 -> {
                val cb = object : DeviceCallback {
                    override fun onConnected() {
                        if (cont.isActive) {
                            device.removeCallback(this)
                            cont.resume(MetricValue.Ok(Unit))
                        }
                    }

                    override fun onDisconnected() {}
                    override fun onFlashProgress(progress: Int) {}
                    override fun onFlashComplete(success: Boolean) {}
                    override fun onError(error: String) {}
                    override fun onDeviceInfo(key: String, value: String) {}
                    override fun onMinuteLog(line: String) {}
                }
                device.addCallback(cb)
                cont.invokeOnCancellation { device.removeCallback(cb) }
            }

            else -> {
                val cb = object : DeviceCallback {
                    override fun onConnected() {}
                    override fun onDisconnected() {
                        if (cont.isActive) {
                            device.removeCallback(this)
                            cont.resume(null)
                        }
                    }

                    override fun onFlashProgress(progress: Int) {}
                    override fun onFlashComplete(success: Boolean) {}
                    // An error ends the wait exactly like a disconnect, so the null result does
                    // not tell the two apart.
                    override fun onError(error: String) {
                        if (cont.isActive) {
                            device.removeCallback(this)
                            cont.resume(null)
                        }
                    }

                    override fun onDeviceInfo(key: String, value: String) {}
                    override fun onMinuteLog(line: String) {}
                }
                device.addCallback(cb)
                cont.invokeOnCancellation { device.removeCallback(cb) }
            }
        }
    }
}
