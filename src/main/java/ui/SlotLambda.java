/*
 * One-argument lambda with two behaviours chosen by kind. Kind 0 queues prefetch requests for two
 * consecutive items starting at offset. Kind 1 looks up a node for offset and reports whether it
 * was found.
 */
package ui;

import function.ActionCallback;

import kotlin.Unit;

import lambda.ArityLambda;

import lazylayout.PrefetchDefaults;
import lazylayout.PrefetchRequest;
import lazylayout.PrefetchScope;
import lazylayout.PrefetchState;
import lazylayout.Prefetcher;

import nodes.NodeQueries;
import nodes.NodeTarget;

import snapshot.Snapshot;
import snapshot.SnapshotHelper;

public final class SlotLambda extends ArityLambda implements ActionCallback {
    public final int kind;
    public final int offset;

    /**
     * This constructor sets kind 1, the node lookup; the AnimatedPanel constructor sets kind 0.
     */
    public SlotLambda(int i) {
        super(1);
        this.kind = 1;
        this.offset = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                PrefetchScope prefetchScope = (PrefetchScope) obj;
                Snapshot snapshot = SnapshotHelper.current();
                ActionCallback readObserver = snapshot != null ? snapshot.readObserver() : null;
                Snapshot entered = SnapshotHelper.enter(snapshot);
                SnapshotHelper.restore(snapshot, entered, readObserver);
                int i = this.offset;
                // Requests items offset and offset + 1, so offset 4 requests items 4 and 5.
                for (int i2 = 0; i2 < 2; i2++) {
                    int i3 = i + i2;
                    prefetchScope.getClass();
                    long j = PrefetchDefaults.DEFAULT_CONSTRAINTS;
                    PrefetchState prefetchState = prefetchScope.state;
                    Prefetcher prefetcher = prefetchState.prefetcher;
                    // With no prefetcher attached, no request is added for that item.
                    if (prefetcher != null) {
                        prefetchScope.requests.add(new PrefetchRequest(prefetcher, i3, j, prefetchState.metrics));
                    }
                }
                return Unit.INSTANCE;
            default:
                NodeTarget nodeTarget = (NodeTarget) obj;
                Boolean found = NodeQueries.find(nodeTarget, this.offset);
                // A null result from find counts as false.
                return Boolean.valueOf(found != null ? found.booleanValue() : false);
        }
    }

    /**
     * The panel argument is not kept; only the offset is stored.
     */
    public SlotLambda(AnimatedPanel animatedPanel, int i) {
        super(1);
        this.kind = 0;
        this.offset = i;
    }
}
