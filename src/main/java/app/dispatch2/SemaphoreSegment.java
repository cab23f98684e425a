/*
 * Fixed-size block of cells held in an AtomicReferenceArray, created with its id and the previous
 * segment passed to the Segment base.
 */
package app.dispatch2;

import context.CoroutineContextHolder;

import internal.Segment;

import java.util.concurrent.atomic.AtomicReferenceArray;

import ui.BroadcastHandler;

public final class SemaphoreSegment extends Segment {
    /**
     * Length is SemaphoreConstants.segmentSize, the same value getSize reports, so valid cell
     * indices run from 0 to segmentSize - 1.
     */
    public final AtomicReferenceArray cells = new AtomicReferenceArray<>(SemaphoreConstants.segmentSize);

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
    }

    @Override
    public final int getSize() {
        return SemaphoreConstants.segmentSize;
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }

    @Override
    public final void clearCell(int i, CoroutineContextHolder coroutineContextHolder) {
        AtomicReferenceArray cells = this.cells;
        BroadcastHandler cancelled = SemaphoreConstants.CANCELLED;
        cells.set(i, cancelled);
        markCleaned();
    }
}
