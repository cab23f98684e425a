/*
 * Shared semaphore settings and marker objects. Two tunables are read from system properties once,
 * at class load. Four named BroadcastHandler markers sit alongside them, and CANCELLED is the one
 * written into cleared SemaphoreSegment cells.
 */
package app.dispatch2;

import internal.SystemProps;

import ui.BroadcastHandler;

public abstract class SemaphoreConstants {
    public static final BroadcastHandler BROKEN;
    public static final BroadcastHandler CANCELLED;
    public static final int maxSpinCycles;
    public static final BroadcastHandler PERMIT = new BroadcastHandler(28, "PERMIT");
    public static final BroadcastHandler TAKEN = new BroadcastHandler(28, "TAKEN");
    public static final int segmentSize;

    static {
        maxSpinCycles = SystemProps.intProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 12);
        BROKEN = new BroadcastHandler(28, "BROKEN");
        CANCELLED = new BroadcastHandler(28, "CANCELLED");
        // Fixes the cell count of every SemaphoreSegment and the value their getSize reports.
        segmentSize = SystemProps.intProp("kotlinx.coroutines.semaphore.segmentSize", 16, 12);
    }
}
