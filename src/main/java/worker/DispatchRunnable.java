/*
 * Runnable that dispatches on kind to one of five jobs, casting target and argument to the types
 * each job needs. Kind 0 forwards a worker's foreground-info future into a waiting future unless
 * the task is cancelled, kind 1 restarts a foreground service with logged messages, and kind 2
 * passes a deferred result to a drive-cycle timeout handler. Kind 3 handles a timeout for a
 * pending Bluetooth request, and every other kind passes a retrieved Typeface to a FontCallback.
 */
package worker;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.my.mg.platform.worker.BleUnlockWorker;
import com.my.mg.platform.worker.BleUnlockWorker$doWork$2$1;
import com.my.mg.subsystem.bluetooth.service.ProximityService;

import futures.Cancelled;
import futures.EventBus;
import widget.FontCallback;
import logging.AppLogger;
import diagnostics.Logger2;
import async.ResultDeferred;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // In kind 3, R receives false only when manager.x is non-null and its l flag is false;
        // otherwise it receives this value, true.
        boolean defaultValue = true;
        switch (kind) {
            case 0:
                {
                    WorkerTask task = (WorkerTask) target;
                    EventBus future = (EventBus) this.argument;
                    if (!(task.future.state instanceof Cancelled)) {
                        future.setFuture(task.worker.getForegroundInfoAsync());
                    } else {
                        // When the task is already cancelled, the waiting future is cancelled too,
                        // with interruption allowed.
                        future.cancel(true);
                    }
                    return;
                }
            case 1:
                {
                    Context context = (ProximityService) target;
                    Intent intent = (Intent) this.argument;
                    boolean wasRunning = ProximityService.isRunning;
                    Logger2 logger = AppLogger.delegate;
                    AppLogger.log("ProximityService",
                            "\u6570\u5b57\u94a5\u5319\u670d\u52a1\u6267\u884c\u5ef6\u8fdf\u91cd\u542f\uff08\u515c\u5e95\uff09");
                    try {
                        // The exception from startForegroundService is logged and not rethrown, so
                        // a refused start does not escape this runnable.
                        context.startForegroundService(intent);
                    } catch (Exception e) {
                        AppLogger.logError(e, "ProximityService",
                                "onTaskRemoved \u5ef6\u8fdf\u91cd\u542f\u5931\u8d25\uff08\u591a\u4e3a 12+ \u540e\u53f0\u542f\u52a8\u9650\u5236\uff09");
                    }
                    return;
                }
            case 2:
                BleUnlockWorker$doWork$2$1.onDriveCycleTimeout((BleUnlockWorker) target, (ResultDeferred) this.argument);
                return;
            case 3:
                {
                    no.nordicsemi.android.ble.G_2 request = (no.nordicsemi.android.ble.G_2) target;
                    BluetoothDevice device = (BluetoothDevice) this.argument;
                    request.n = null;
                    // When request.l is already set, nothing further happens beyond clearing
                    // request.n.
                    if (!request.l) {
                        no.nordicsemi.android.ble.a_2 manager = (no.nordicsemi.android.ble.a_2) request.a;
                        manager.d.getClass();
                        manager.d.a(5, "Request timed out");
                        no.nordicsemi.android.ble.C_2 current = manager.x;
                        if (current instanceof no.nordicsemi.android.ble.G_2) {
                            ((no.nordicsemi.android.ble.G_2) current).b(device, -5);
                        }
                        // The manager's current request, when it is of the same class, and this
                        // request are both given the device with code -5.
                        request.b(device, -5);
                        int type = request.c;
                        // Request type 2 clears manager.w and calls I(10), type 3 calls B(), and
                        // any other type calls R with a flag computed from the manager's current
                        // request.
                        if (type == 2) {
                            manager.w = null;
                            manager.I(10);
                        } else if (type == 3) {
                            manager.B();
                        } else {
                            no.nordicsemi.android.ble.C_2 pending = manager.x;
                            manager.R(pending != null && !pending.l ? false : defaultValue);
                        }
                    }
                    return;
                }
            // Covers every kind other than 0 to 3.
            default:
                ((FontCallback) target).onFontRetrieved((Typeface) this.argument);
                return;
        }
    }
}
