/*
 * Wraps an upstream flow so that every collection runs through a new MappingCollector built around
 * the downstream collector.
 */
package app.control;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow upstream;

    public MappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector downstream, Continuation continuation) {
        MappingCollector collector = new MappingCollector(downstream, 0);
        Object outcome = this.upstream.collect(collector, continuation);
        // If upstream collection suspends, the marker is passed up; otherwise collection has
        // finished and Unit is returned.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return kotlin.Unit.INSTANCE;
    }
}
