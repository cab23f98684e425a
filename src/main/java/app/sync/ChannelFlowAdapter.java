/*
 * A Flow that collects upstream through a MappingCollector wrapped around the downstream
 * collector, with the collector's second argument chosen by mode.
 */
package app.sync;

import app.control.MappingCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelFlowAdapter implements Flow {
    public final int mode;
    public final Flow upstream;

    public ChannelFlowAdapter(Flow transformingFlow, int i) {
        this.mode = i;
        this.upstream = transformingFlow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        MappingCollector mappingCollector;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Mode 0 passes 2 and every other value passes 3. For example, mode 1 and mode -4 both
        // give 3.
        switch (this.mode) {
            case 0:
                mappingCollector = new MappingCollector(flowCollector, 2);
                break;
            default:
                mappingCollector = new MappingCollector(flowCollector, 3);
                break;
        }
        Object collect = this.upstream.collect(mappingCollector, continuation);
        // A suspended upstream hands the suspended marker back so the caller waits. Any other
        // return becomes Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
