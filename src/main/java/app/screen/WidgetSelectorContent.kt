package app.screen

import androidx.compose.runtime.Composable
import app.ui.compose.PendingScreen
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.subsystem.control.ControlActivity

/**
 * Content of the widget picker ([kind] 0, [target] a [WidgetSelectorActivity]) and of the control
 * screen (kind 1, target a [ControlActivity]). Both screens are a later issue (WidgetScreenContent
 * kinds 0 and 1 hold them); until then each shows its title and closes its activity.
 */
class WidgetSelectorContent(private val kind: Int, private val target: Any) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (kind == 0) {
            val activity = target as WidgetSelectorActivity
            PendingScreen("添加组件") {
                activity.finish()
                // No exit animation, so the picker closes at once.
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
        } else {
            val activity = target as ControlActivity
            PendingScreen("控制") { activity.finish() }
        }
    }
}
