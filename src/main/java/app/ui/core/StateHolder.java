/*
 * Pairs an atomic reference, starting as null, with a mutex lock; each instance gets its own of
 * both.
 */
package app.ui.core;

import app.dispatch2.MutexLock;

import java.util.concurrent.atomic.AtomicReference;

public final class StateHolder {
    public final AtomicReference current = new AtomicReference(null);
    public final MutexLock mutex = new MutexLock();
}
