/*
 * A no-argument callback that navigates to the vehicle route and pops the back stack up to the
 * login route, removing that route too.
 */
package app.ui

import androidx.navigation.NavController
import com.my.mg.navigation.LoginRoute
import com.my.mg.navigation.VehicleRoute

/**
 * Navigation callback of the login destination ([AuthComposable] builds it with kind 1, the only
 * kind the project uses): after a successful login it opens the vehicle screen and drops the login
 * entry, so back does not return to it.
 */
class EasingCurves(private val navController: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        navController.navigate(VehicleRoute.INSTANCE) {
            // inclusive removes the login entry itself as well as every entry above it.
            popUpTo<LoginRoute> { inclusive = true }
        }
    }
}
