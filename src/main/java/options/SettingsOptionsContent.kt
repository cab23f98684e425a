/*
 * Renders the shake unlock options as a composable body that runs through a plain (Composer, Int)
 * function: a dropdown for the trigger channel with a hint under it, then a dropdown for the
 * sensitivity level with that level's description under it. The untyped constructor arguments are
 * cast only when the body composes. primaryArg must be a MainUiState and secondaryArg a
 * one-argument function, or composition fails with a ClassCastException. Both dropdowns report
 * through that one callback, each wrapped in its own remembered action object, tagged 4 and 5.
 */
package options

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calibration.ShakeSensitivityAction
import app.calibration.ShakeTriggerAction
import app.sync.ShakeSensitivity
import app.sync.ShakeTriggerChannel
import com.my.mg.data.MainUiState
import widgets.SettingsDropdown

/**
 * The build's copy of app/widget/ComposeContentLambda.kt branch 4 (the shake unlock options:
 * trigger channel and sensitivity), in public Compose calls. That class merges it with Glance
 * widget and image-viewer branches and stays out of the build.
 */
class SettingsOptionsContent(
    val primaryArg: Any?,
    @Suppress("UNUSED_PARAMETER") branch: Int,
    val secondaryArg: Any?,
) : (Composer, Int) -> Unit {

    /**
     * The casts sit inside the lambda, so a wrongly typed argument fails at composition rather
     * than at construction.
     */
    private val body: @Composable () -> Unit = { ShakeOptions(primaryArg as MainUiState, secondaryArg as Function1<*, *>) }

    /**
     * Runs the body inside the caller's composition, passing the caller's composer and change
     * flags through unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

@Composable
private fun ShakeOptions(state: MainUiState, action: Function1<*, *>) = Column {
    // The dropdown shows the current label, and the order of ShakeTriggerChannel.entries sets the
    // order of the menu items.
    val p = state.shakeTriggerChannel.label
    val list = ShakeTriggerChannel.entries.map { it.label }
    // Remembers a ShakeTriggerAction keyed on the callback, so the dropdown gets a
    // stable lambda until the callback changes.
    val shakeTriggerAction = remember(action) { ShakeTriggerAction(4, action) }
    SettingsDropdown("\u89e6\u53d1\u901a\u9053", p, list, shakeTriggerAction)
    // The hint text depends on the selected channel. The when is exhaustive over both
    // ShakeTriggerChannel values, so a new enum value must add a hint here.
    val hint = when (state.shakeTriggerChannel) {
        ShakeTriggerChannel.BLUETOOTH -> "\u9700\u84dd\u7259\u5df2\u8fde\u63a5\uff0c\u4f7f\u7528\u84dd\u7259\u6307\u4ee4\u5207\u6362\u89e3\u9501/\u4e0a\u9501"
        ShakeTriggerChannel.NETWORK -> "\u9700\u5728\u8f66\u8f86\u9644\u8fd1\uff0c\u4f7f\u7528\u7f51\u7edc\u6307\u4ee4\u5207\u6362\u89e3\u9501/\u4e0a\u9501"
    }
    // Hint style is 16 dp side padding, 4 dp vertical padding, the surface-variant colour and 12
    // sp; the sensitivity description below uses the same style.
    Text(hint, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), MaterialTheme.colorScheme.onSurfaceVariant, 12.sp)
    val p2 = state.shakeSensitivity.label
    val list2 = ShakeSensitivity.entries.map { it.label }
    // Keyed on the same callback as the trigger action, so both action objects are rebuilt
    // together when the callback changes.
    val action4 = remember(action) { ShakeSensitivityAction(5, action) }
    SettingsDropdown("\u7075\u654f\u5ea6\u6863\u4f4d", p2, list2, action4)
    // The text under the second dropdown comes from the selected level, so it changes whenever the
    // sensitivity changes.
    val desc = state.shakeSensitivity.description
    Text(desc, Modifier.padding(horizontal = 16.dp, vertical = 4.dp), MaterialTheme.colorScheme.onSurfaceVariant, 12.sp)
}
