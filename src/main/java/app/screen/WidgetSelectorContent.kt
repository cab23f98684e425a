/*
 * Wraps one of two screens in an object that can be invoked with a Composer and change bits, so a
 * host that passes only those can show Compose content. The composable body is built once per
 * instance, and the screen is chosen by kind each time it composes.
 */
package app.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.connect.BleControlScreen
import app.factory.ActionLambda
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.subsystem.control.ControlActivity

/**
 * Content of the widget picker ([kind] 0, [target] a [WidgetSelectorActivity]) and of the control
 * screen (kind 1, target a [ControlActivity]): WidgetScreenContent kinds 0 and 1, which call the
 * screens through raw composer calls and stay out of the build.
 */
class WidgetSelectorContent(private val kind: Int, private val target: Any) : (Composer, Int) -> Unit {

    private val body: @Composable () -> Unit = { Content() }

    /** Called with the composer of the lambda that holds this content. */
    override fun invoke(composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits.
        (body as ComposableLambda).invoke(composer, changed)
    }

    @Composable
    private fun Content() {
        // Any kind other than 0 takes the control branch, and target must then be a
        // ControlActivity or the cast throws.
        if (kind == 0) {
            val activity = target as WidgetSelectorActivity
            WidgetSelectorScreen(onDismissRequest = { ActionLambda(2, activity)() })
        } else {
            BleControlScreen(target as ControlActivity)
        }
    }
}
