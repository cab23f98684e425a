/*
 * Flow collector whose kind decides whether each value updates SettingsSync's auth state or its
 * event stream.
 */
package app.auth

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of [AuthStateCollector]. Kind 0 receives the stored login flag: it becomes the auth
 * state, and the state counts as loaded from then on. Kind 1 receives the repository's
 * session-expired events and passes them on to the view model's one-shot events as the message
 * the main screen shows.
 */
class SentinelState(private val viewModel: SettingsSync, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Casts to Boolean, so a non-Boolean value throws.
                viewModel.authState.value = value as Boolean
                // Written after the auth value, so the loaded flag turns true only once the auth
                // flag is set.
                viewModel.loadingState.value = true
            }
            else -> viewModel.events.emit("登录信息已失效，请重新登录")
        }
    }
}
