/*
 * Runnable whose variant picks one of two jobs. Variant 0 acquires a BluetoothDevice2 from the
 * activity's controller under the tag "ControlActivity", stores it in activity.device and
 * subscribes ControlActivityCallback variant 0 to its connection changes. Any other value releases
 * the stored device, clears the field and marks the activity disconnected. Both jobs share
 * activity.device, so a release run only frees a device that an earlier acquire run stored.
 */
package app.connect;

import app.bluetooth.manage.BluetoothDevice2;
import app.bluetooth.manage.VehicleBleController;

import com.my.mg.subsystem.control.ControlActivity;

public final class ControlActivityTask implements Runnable {
    public final int variant;
    public final ControlActivity activity;

    public ControlActivityTask(ControlActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                {
                    // Acquire the device and listen for connection changes.
                    ControlActivity activity = this.activity;
                    VehicleBleController controller = activity.controller;
                    BluetoothDevice2 device;
                    // A null controller leaves the device null, which also skips the observer
                    // registration below.
                    if (controller != null) {
                        device = controller.acquire("ControlActivity");
                    } else {
                        device = null;
                    }
                    // Stored even when null, so a later release run sees exactly what this acquire
                    // produced.
                    activity.device = device;
                    if (device != null) {
                        device.observeConnection(new ControlActivityCallback(activity, 0));
                    }
                    return;
                }
            default:
                {
                    // Release the device and mark the activity as disconnected.
                    ControlActivity activity = this.activity;
                    BluetoothDevice2 device = activity.device;
                    if (device != null) {
                        device.release();
                    }
                    // Cleared after release, so a second release run finds null and does not call
                    // release() again.
                    activity.device = null;
                    // Runs even when no device was held, so the activity always ends up
                    // disconnected.
                    activity.setConnected(false);
                    return;
                }
        }
    }
}
