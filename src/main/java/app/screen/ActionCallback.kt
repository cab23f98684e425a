/*
 * Runs a save when invoked with a Uri. For case index 2, the captured state, context and callback
 * are cast to a CoroutineScope, a Context and a ConfigRepository, and a SaveRequest is launched on
 * Dispatchers.IO. Any other case index makes invoke do nothing. The two constructors store the
 * same four values and differ only in parameter order.
 */
package app.screen

import android.content.Context
import android.net.Uri
import app.storage.SaveRequest
import app.sync.ConfigRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionCallback : Function1<Any?, Unit> {

    private val caseIndex: Int
    private val context: Any?
    private val state: Any?
    private val callback: Any?

    constructor(state: Any?, context: Context, callback: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.state = state
        this.context = context
        this.callback = callback
    }

    constructor(context: Any?, state: Any?, callback: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.context = context
        this.state = state
        this.callback = callback
    }

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            2 -> {
                val scope = state as CoroutineScope
                val ctx = context as Context
                val configRepository = callback as ConfigRepository
                // Nothing to save without a uri.
                val uri = p1 as Uri? ?: return
                // launch returns at once, so invoke finishes before the save runs on the IO
                // dispatcher.
                scope.launch(
                    Dispatchers.IO,
                    block = SaveRequest(ctx, uri, configRepository, null, 11) as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
