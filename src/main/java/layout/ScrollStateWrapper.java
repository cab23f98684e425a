/*
 * Scrollable state that forwards scrolling, raw deltas and the in-progress check to a delegate. It
 * answers canScrollBackward and canScrollForward from two derived states built on layoutState,
 * which recompute only when the snapshot values they read change.
 */
package layout;

import gesture.ScrollableState;
import compose.SnapshotState;
import compose.ComposerUtils;
import priority.Dispatchers;
import function.SuspendFunction2;
import continuation.Continuation;
import cache.StateLambda;
import app.dispatch.DispatchFunction0;

public final class ScrollStateWrapper implements ScrollableState {
    public final ScrollableState delegate;
    public final SnapshotState canScrollBackward;
    public final SnapshotState canScrollForward;

    public ScrollStateWrapper(ScrollableState delegate, LayoutState layoutState) {
        this.delegate = delegate;
        // Both derived states are created once here, so every read reuses the same state object.
        canScrollBackward = ComposerUtils.derivedStateOf(new StateLambda(11, layoutState));
        canScrollForward = ComposerUtils.derivedStateOf(new DispatchFunction0(7, layoutState));
    }

    @Override
    public final boolean getCanScrollForward() {
        // Unboxed from the derived state; a read inside a snapshot observer subscribes the reader
        // to later changes.
        return (Boolean) canScrollForward.getValue();
    }

    @Override
    public final boolean isScrollInProgress() {
        return delegate.isScrollInProgress();
    }

    @Override
    public final Object scroll(Dispatchers dispatchers, SuspendFunction2 block, Continuation continuation) {
        return delegate.scroll(dispatchers, block, continuation);
    }

    @Override
    public final boolean getCanScrollBackward() {
        return (Boolean) canScrollBackward.getValue();
    }

    @Override
    public final float dispatchRawDelta(float delta) {
        return delegate.dispatchRawDelta(delta);
    }
}
