/*
 * Wraps a kind code and a target as a no-argument callback; each call casts target to the type
 * that kind expects and runs one UI action, so a mismatched target throws ClassCastException and
 * an unknown kind throws IllegalArgumentException.
 */
package app.factory

import androidx.lifecycle.lifecycleScope
import app.diskcache.SuspendTask
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.navigation.LogsRoute
import com.my.mg.subsystem.control.ControlActivity
import com.my.mg.subsystem.control.TrunkConfirmActivity
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch

internal class ActionLambda(val kind: Int, val target: Any) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        2 -> (target as WidgetSelectorActivity).let { screen ->
                screen.finish()
                // Called after finish with zero animations so the screen closes without a
                // transition.
                screen.overridePendingTransition(0, 0)
            }
        3 -> (target as NavHostController).let { AppNavigationController ->
                AppNavigationController.navigate(LogsRoute.INSTANCE)
                Unit
            }
        6 -> (target as ControlActivity).let { predicate ->
                predicate.finish()
            }
        7 -> (target as TrunkConfirmActivity).let { cancelDeferred ->
                if (!(cancelDeferred.isConfirming.value as Boolean)) {
                    // The flag is set before launching, so repeated taps while the task runs start
                    // no second coroutine.
                    cancelDeferred.isConfirming.value = true
                    cancelDeferred.lifecycleScope.launch {
                        SuspendTask(cancelDeferred, 1)(this)
                        // Runs only after SuspendTask has completed.
                        cancelDeferred.finish()
                    }
                }
                Unit
            }
        13 -> { (target as (Any?) -> Any?).let { r ->
            r(false)
            Unit
        }}
        else -> throw IllegalArgumentException("ActionLambda kind $kind")
    }
}
