/*
 * Produces results for a collector in one of two ways chosen by mode. Mode 0 runs one source
 * through a MappingCollector built with a PreferenceHolder. Every other mode passes an array of
 * sources to w4.c_2.a, along with a vehicle.status.G_2 built from a VehicleStatusMapper.
 */
package app.sync;

import app.control.MappingCollector;
import app.control.VehicleStatusMapper;
import app.common.PreferenceHolder;
import kotlin.Unit;

public final class FlowCombiner implements v4.i_2 {
    public final int mode;
    // A single flow for mode 0, an array of flows otherwise.
    public final Object source;
    /**
     * Holds a PreferenceHolder when mode is 0 and a VehicleStatusMapper otherwise. The wrong type
     * throws ClassCastException on the first call to a.
     */
    public final Object argument;

    public FlowCombiner(Object obj, int i, Object obj2) {
        this.mode = i;
        this.source = obj;
        this.argument = obj2;
    }

    @Override
    public final Object a(v4.j_2 flowCollector, X3.d_2 continuation) {
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        switch (this.mode) {
            case 0:
                Object collect = ((v4.i_2) this.source).a(new MappingCollector(flowCollector, (PreferenceHolder) this.argument), continuation);
                // The suspended marker is passed up unchanged, and any other result becomes Unit.
                // The default branch below does the same.
                return collect == Y3.a_2.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            default:
                Unit unit = Unit.INSTANCE;
                Object combine = w4.c_2.a(continuation, new vehicle.status.G_2((X3.d_2) null, (VehicleStatusMapper) this.argument), vehicle.status.I_2.a, flowCollector, (v4.i_2[]) this.source);
                Y3.a_2 coroutineSingletons2 = Y3.a_2.COROUTINE_SUSPENDED;
                return combine == coroutineSingletons2 ? combine : unit;
        }
    }
}
