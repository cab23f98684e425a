/*
 * Wraps an upstream Flow and decides at collection time how values reach the downstream collector,
 * based on kind. The payload is cast to the type that kind expects, so a mismatched pair fails
 * with ClassCastException when collect runs.
 */
package app.sync

import app.flow.ProxyCollector
import app.control.MultiStepSuspendLambda
import app.transform.TransformAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformingFlow(
    val upstream: Flow<Any?>,
    val payload: Any,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // Kind 0 forwards values through a ProxyCollector carrying the TransformAction.
            0 -> upstream.collect(ProxyCollector(collector, 1, payload as TransformAction))
            // A non-null result here is passed to the CatchAction together with the downstream
            // collector.
            1 -> vehicle.status.S_2.i(upstream, collector)?.let { error ->
                (payload as CatchAction).onError(collector, error)
            }
            else -> upstream.collect(
                v4.u_2(h4.v_2(), collector, payload as MultiStepSuspendLambda)
            )
        }
    }
}
