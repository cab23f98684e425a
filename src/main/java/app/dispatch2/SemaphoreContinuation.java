/*
 * Wraps a CancellableContinuation together with the MutexLock it waits on, so that resuming it
 * also clears the lock's owner and attaches an unlock callback. Most calls pass straight through
 * to the wrapped continuation. Only resumeOnCancel and tryResume add the owner update and their
 * own callback.
 */
package app.dispatch2;

import context.CoroutineContextHolder;

import coroutine.CancellableContinuation;
import coroutine.ResumableContinuation;
import coroutine.SegmentWaiter;

import function.ActionCallback;

import internal.Segment;

import kotlin.Unit;

import ui.BroadcastHandler;

public final class SemaphoreContinuation implements ResumableContinuation, SegmentWaiter {
    /**
     * Lock whose owner field, reached through MutexLock.updater, is set to null when this waiter
     * is resumed.
     */
    public final MutexLock mutexLock;
    public final CancellableContinuation continuation;

    public SemaphoreContinuation(MutexLock mutexLock, CancellableContinuation cancellableContinuation) {
        this.mutexLock = mutexLock;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void registerInSegment(Segment segment, int i) {
        this.continuation.registerInSegment(segment, i);
    }

    @Override
    public final void resumeOnCancel(Object obj, ActionCallback actionCallback) {
        MutexLock mutexLock = this.mutexLock;
        MutexLock.updater.set(mutexLock, null);
        this.continuation.resumeOnCancel(Unit.INSTANCE, new UnlockCallback(mutexLock, 0, this));
    }

    @Override
    public final boolean cancelResume(Throwable th) {
        return this.continuation.cancelResume(th);
    }

    @Override
    public final CoroutineContextHolder getContext() {
        return this.continuation.context;
    }

    @Override
    public final BroadcastHandler tryResume(Object obj, ActionCallback actionCallback) {
        Unit unit = (Unit) obj;
        MutexLock mutexLock = this.mutexLock;
        BroadcastHandler broadcastHandler = this.continuation.tryResumeWithCallback(unit, new ResumeUnlockCallback(mutexLock, 0, this));
        if (broadcastHandler != null) {
            MutexLock.updater.set(mutexLock, null);
        }
        return broadcastHandler;
    }

    @Override
    public final void completeResume(Object obj) {
        this.continuation.completeResume(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.continuation.resumeWith(obj);
    }
}
