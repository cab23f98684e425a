package app.control;

public final class MappedFlow implements v4.i_2 {
    public final FlowAdapter upstream;

    public MappedFlow(FlowAdapter upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object a(v4.j_2 downstream, X3.d_2 continuation) {
        // Each collection gets its own collector wrapping the downstream, so concurrent collectors
        // share no mapping state.
        MappingCollector collector = new MappingCollector(downstream, 0);
        Object outcome = this.upstream.a(collector, continuation);
        // Suspension is passed through; only a completed collection returns Unit.
        if (outcome == Y3.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return kotlin.Unit.INSTANCE;
    }
}
