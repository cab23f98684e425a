package app.sync;

import app.control.MappingCollector;
import kotlin.Unit;

/**
 * Mode picks the mapping variant applied to each upstream value: 2 for mode 0, 3 otherwise.
 */
public final class ChannelFlowAdapter implements v4.i_2 {
    public final int mode;
    public final v4.i_2 upstream;

    public ChannelFlowAdapter(TransformingFlow transformingFlow, int i) {
        this.mode = i;
        this.upstream = transformingFlow;
    }

    @Override
    public final Object a(v4.j_2 flowCollector, X3.d_2 continuation) {
        MappingCollector mappingCollector;
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        switch (this.mode) {
            case 0:
                mappingCollector = new MappingCollector(flowCollector, 2);
                break;
            default:
                mappingCollector = new MappingCollector(flowCollector, 3);
                break;
        }
        Object collect = this.upstream.a(mappingCollector, continuation);
        // Passes the suspension marker through, so the caller suspends; otherwise collection is
        // done and Unit is returned.
        return collect == Y3.a_2.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
