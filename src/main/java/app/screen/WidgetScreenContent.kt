/*
 * Renders one of four composable bodies chosen by kind: the widget selector screen, the control
 * screen, an arrow that points up or down, or a settings icon. target carries whatever the chosen
 * body needs and is cast to that type, so kind and target must be created together. The activity
 * branches build each callback inside its own keyed composer block. A new callback is made only
 * when the composer check on the activity returns true or the slot holds W.n_2.a; otherwise the
 * stored one is reused. The icon branches build each vector once and keep it in a property of
 * another object, which any other reader of that property shares.
 */
package app.screen

import app.bluetooth.manage.ConnectionState
import app.compose.ComposeHelpers
import app.connect.ConnectCallback
import app.factory.ActionLambda
import app.factory.ToggleLambda
import app.gauge.TyreGaugeBinder
import app.state.SentinelState
import app.ui.style.ColorPalette
import app.ui.theme.ColorSchemeKeys
import app.ui.theme.HyperColors
import app.util.DimensionUtils
import S.y0_2
import W.r_2
import W.s0_2
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.subsystem.control.ControlActivity
import v0.e_2
import v0.u_2
import p0.U_2
import p0.v_2
import java.util.ArrayList

/**
 * kind is read on each invoke. The values 0, 1 and 2 select their own branches, and every other
 * value, negative ones included, falls to the settings-icon branch, which treats target as a
 * ColorPalette.
 */
class WidgetScreenContent(val kind: Int, val target: Any?) : g4.d_2<r_2, Int, Unit> {
    /**
     * Every branch starts with the same test. When the low two bits of changed equal 2 (changed =
     * 6 gives 6 and 3 = 2) and composer.D() returns true, only composer.R() runs and nothing else
     * is drawn.
     */
    override fun invoke(composer: r_2, changed: Int) {
        when (kind) {
            0    -> {
                // The cast comes before the skip test, so a target that is not a
                // WidgetSelectorActivity throws ClassCastException even on a call that would
                // otherwise have been skipped.
                val activity = target as WidgetSelectorActivity
                if ((changed and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // remembered per activity instance
                    composer.Y(-1706907811)
                    // composer.f(activity) is evaluated before M() is read. A true result, or a
                    // slot still holding the W.n_2.a object, makes the block build a new callback.
                    val activityChanged = composer.f(activity)
                    var onBack = composer.M()
                    if (activityChanged || onBack === W.n_2.a) {
                        // A new ActionLambda with code 2 wraps this activity and is handed to
                        // composer.i0. When the check is false, the object returned by M() is used
                        // unchanged.
                        onBack = ActionLambda(2, activity)
                        composer.i0(onBack)
                    }
                    // Closes the block opened by Y(-1706907811), so the whole M()/i0 exchange
                    // happens inside that keyed block.
                    composer.q(false)
                    // The value taken from the slot is cast back to () -> Unit to serve as
                    // onDismissRequest. The first argument is null and the last is 0.
                    ComposeHelpers.WidgetSelectorScreen(null, onDismissRequest = onBack as () -> Unit, composer, 0)
                }
            }

            1    -> {
                val empty = W.n_2.a
                // As in branch 0, this cast runs before the skip test, so a wrong target type
                // throws on every call.
                val activity = target as ControlActivity
                if ((changed and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // All seven inputs are read before any callback block runs. Each .value is
                    // cast directly, so a null or differently typed value throws instead of
                    // falling back to a default.
                    val connectionState = activity.connectionState.value as ConnectionState
                    val frontTireConnected = activity.frontTireConnected.value as Boolean
                    val rearTireConnected = activity.rearTireConnected.value as Boolean
                    // Unlike the other six inputs, this one is a method call on the activity and
                    // is evaluated again on every invoke that is not skipped.
                    val hasBluetoothPermission = activity.hasBluetoothPermission()
                    val frontDumpSwitch = activity.frontDumpSwitch.value as Boolean
                    val rearDumpSwitch = activity.rearDumpSwitch.value as Boolean
                    val bleAlarm = activity.bleAlarm.value as Boolean
                    // each callback is remembered per activity instance
                    composer.Y(-334383068)
                    // This branch asks composer.h(activity), where branch 0 uses composer.f. A
                    // true result, or the W.n_2.a object in the slot, leads to a new ToggleLambda
                    // with code 2.
                    val toggleChanged = composer.h(activity)
                    var onBleAlarmToggle = composer.M()
                    if (toggleChanged || onBleAlarmToggle === empty) {
                        onBleAlarmToggle = ToggleLambda(2, activity)
                        composer.i0(onBleAlarmToggle)
                    }
                    composer.q(false)
                    // Each callback has its own Y key and its own q(false) close, so the three
                    // slots stay separate. The three Y/q pairs run in the same order on every pass
                    // that is not skipped.
                    composer.Y(-334380825)
                    val connectChanged = composer.h(activity)
                    var onConnectClick = composer.M()
                    if (connectChanged || onConnectClick === empty) {
                        // ConnectCallback takes only the activity and is passed to ControlScreen
                        // under its own type, not as a function type.
                        onConnectClick = ConnectCallback(activity)
                        composer.i0(onConnectClick)
                    }
                    composer.q(false)
                    composer.Y(-334375818)
                    val backChanged = composer.h(activity)
                    var onBackClick = composer.M()
                    if (backChanged || onBackClick === empty) {
                        // ActionLambda gets code 6 here, where branch 0 uses code 2. The code is
                        // the only difference between the two constructions.
                        onBackClick = ActionLambda(6, activity)
                        composer.i0(onBackClick)
                    }
                    composer.q(false)
                    // The seven values passed here are plain copies taken above, not the state
                    // holders themselves. The three callbacks come from the slots, and the last
                    // argument is 0.
                    TyreGaugeBinder.ControlScreen(
                        connectionState = connectionState,
                        isFrontTireConnected = frontTireConnected,
                        isRearTireConnected = rearTireConnected,
                        hasBluetoothPermission = hasBluetoothPermission,
                        frontDumpSwitch = frontDumpSwitch,
                        rearDumpSwitch = rearDumpSwitch,
                        ble_alarm = bleAlarm,
                        onBleAlarmToggle = onBleAlarmToggle as () -> Unit,
                        onConnectClick = onConnectClick as ConnectCallback,
                        onBackClick = onBackClick as () -> Unit,
                        composer,
                        0
                    )
                }
            }

            // Here target holds a Boolean. A true value selects the up arrow and false selects the
            // down arrow, and each arrow has its own cache property on a different object.
            2    -> {
                if ((changed and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // The Boolean type argument is not checked by this cast. A holder whose value
                    // is not a Boolean fails only when value is used as the condition below.
                    val mutableState = target as W.e0_2<Boolean>
                    val icon = if (mutableState.value) {
                        // The cached vector is read first. Only a null property leads to building
                        // one, and the result is stored back so later calls skip the builder.
                        var storage = SentinelState.arrowDropUpIcon
                        if (storage == null) {
                            val builder = e_2(
                                "Filled.ArrowDropUp",
                                24.0f, 24.0f, 24.0f, 24.0f,
                                0L, 0, false, 96
                            )
                            val brush = U_2(v_2.b)
                            // The list is created with room for 32 entries but receives only four:
                            // a v0.n_2 start entry, two u_2 entries and the shared v0.j_2.c
                            // object.
                            val paths = ArrayList<Any>(32)
                            paths.add(v0.n_2(7.0f, 14.0f))
                            paths.add(u_2(5.0f, -5.0f))
                            paths.add(u_2(5.0f, 5.0f))
                            paths.add(v0.j_2.c)
                            e_2.a(builder, paths, brush)
                            storage = builder.b()
                            SentinelState.arrowDropUpIcon = storage
                        }
                        storage
                    } else {
                        var storage = DimensionUtils.arrowDropDownIcon
                        if (storage == null) {
                            val builder = e_2(
                                "Filled.ArrowDropDown",
                                24.0f, 24.0f, 24.0f, 24.0f,
                                0L, 0, false, 96
                            )
                            val brush = U_2(v_2.b)
                            val paths = ArrayList<Any>(32)
                            // This has the same four-entry shape as the up arrow. It starts at (7,
                            // 10) instead of (7, 14), and the signs of the second values in the
                            // two u_2 entries are swapped.
                            paths.add(v0.n_2(7.0f, 10.0f))
                            paths.add(u_2(5.0f, 5.0f))
                            paths.add(u_2(5.0f, -5.0f))
                            paths.add(v0.j_2.c)
                            e_2.a(builder, paths, brush)
                            storage = builder.b()
                            // The down arrow is cached on DimensionUtils rather than
                            // SentinelState, so each arrow's stored vector is set and read
                            // independently.
                            DimensionUtils.arrowDropDownIcon = storage
                        }
                        storage
                    }
                    // Both arrows go through this one call with null second and third arguments.
                    // The tint is the primary field of the HyperColors value read via
                    // composer.k(ColorSchemeKeys.LocalColors), and a value of any other type fails
                    // the cast.
                    y0_2.b(
                        icon,
                        null,
                        null,
                        (composer.k(ColorSchemeKeys.LocalColors) as HyperColors).primary,
                        composer,
                        48,
                        4
                    )
                }
            }

            else -> {
                if ((changed and 3) == 2 && composer.D()) {
                    composer.R()
                } else {
                    // ComposeHelpers.settingsIcon is read once into a local. When it is non-null,
                    // the entire builder block below is skipped.
                    val storage = ComposeHelpers.settingsIcon
                    val icon = storage ?: run {
                        val builder = e_2(
                            "Outlined.Settings",
                            24.0f, 24.0f, 24.0f, 24.0f,
                            0L, 0, false, 96
                        )
                        val brush = U_2(v_2.b)
                        // The builder receives four sub-paths, each opened with j and closed with
                        // c, starting at (19.43, 12.98), (17.45, 11.27), (12, 8) and (12, 14).
                        val pathBuilder = s0_2(2)
                        pathBuilder.j(19.43f, 12.98f)
                        pathBuilder.e(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                        pathBuilder.e(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                        pathBuilder.i(2.11f, -1.65f)
                        pathBuilder.e(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                        pathBuilder.i(-2.0f, -3.46f)
                        pathBuilder.e(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                        pathBuilder.e(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                        pathBuilder.i(-2.49f, 1.0f)
                        pathBuilder.e(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                        pathBuilder.i(-0.38f, -2.65f)
                        pathBuilder.d(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                        pathBuilder.g(-4.0f)
                        pathBuilder.e(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                        pathBuilder.i(-0.38f, 2.65f)
                        pathBuilder.e(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                        pathBuilder.i(-2.49f, -1.0f)
                        pathBuilder.e(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                        pathBuilder.e(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                        pathBuilder.i(-2.0f, 3.46f)
                        pathBuilder.e(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                        pathBuilder.i(2.11f, 1.65f)
                        pathBuilder.e(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                        pathBuilder.e(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
                        pathBuilder.i(-2.11f, 1.65f)
                        pathBuilder.e(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                        pathBuilder.i(2.0f, 3.46f)
                        pathBuilder.e(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                        pathBuilder.e(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                        pathBuilder.i(2.49f, -1.0f)
                        pathBuilder.e(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                        pathBuilder.i(0.38f, 2.65f)
                        pathBuilder.e(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                        pathBuilder.g(4.0f)
                        pathBuilder.e(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                        pathBuilder.i(0.38f, -2.65f)
                        pathBuilder.e(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                        pathBuilder.i(2.49f, 1.0f)
                        pathBuilder.e(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                        pathBuilder.e(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                        pathBuilder.i(2.0f, -3.46f)
                        pathBuilder.e(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                        pathBuilder.i(-2.11f, -1.65f)
                        pathBuilder.c()
                        pathBuilder.j(17.45f, 11.27f)
                        pathBuilder.e(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                        pathBuilder.e(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                        pathBuilder.i(-0.14f, 1.13f)
                        pathBuilder.i(0.89f, 0.7f)
                        pathBuilder.i(1.08f, 0.84f)
                        pathBuilder.i(-0.7f, 1.21f)
                        pathBuilder.i(-1.27f, -0.51f)
                        pathBuilder.i(-1.04f, -0.42f)
                        pathBuilder.i(-0.9f, 0.68f)
                        pathBuilder.e(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                        pathBuilder.i(-1.06f, 0.43f)
                        pathBuilder.i(-0.16f, 1.13f)
                        pathBuilder.i(-0.2f, 1.35f)
                        pathBuilder.g(-1.4f)
                        pathBuilder.i(-0.19f, -1.35f)
                        pathBuilder.i(-0.16f, -1.13f)
                        pathBuilder.i(-1.06f, -0.43f)
                        pathBuilder.e(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                        pathBuilder.i(-0.91f, -0.7f)
                        pathBuilder.i(-1.06f, 0.43f)
                        pathBuilder.i(-1.27f, 0.51f)
                        pathBuilder.i(-0.7f, -1.21f)
                        pathBuilder.i(1.08f, -0.84f)
                        pathBuilder.i(0.89f, -0.7f)
                        pathBuilder.i(-0.14f, -1.13f)
                        pathBuilder.e(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                        pathBuilder.k(0.02f, -0.43f, 0.05f, -0.73f)
                        pathBuilder.i(0.14f, -1.13f)
                        pathBuilder.i(-0.89f, -0.7f)
                        pathBuilder.i(-1.08f, -0.84f)
                        pathBuilder.i(0.7f, -1.21f)
                        pathBuilder.i(1.27f, 0.51f)
                        pathBuilder.i(1.04f, 0.42f)
                        pathBuilder.i(0.9f, -0.68f)
                        pathBuilder.e(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                        pathBuilder.i(1.06f, -0.43f)
                        pathBuilder.i(0.16f, -1.13f)
                        pathBuilder.i(0.2f, -1.35f)
                        pathBuilder.g(1.39f)
                        pathBuilder.i(0.19f, 1.35f)
                        pathBuilder.i(0.16f, 1.13f)
                        pathBuilder.i(1.06f, 0.43f)
                        pathBuilder.e(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                        pathBuilder.i(0.91f, 0.7f)
                        pathBuilder.i(1.06f, -0.43f)
                        pathBuilder.i(1.27f, -0.51f)
                        pathBuilder.i(0.7f, 1.21f)
                        pathBuilder.i(-1.07f, 0.85f)
                        pathBuilder.i(-0.89f, 0.7f)
                        pathBuilder.i(0.14f, 1.13f)
                        pathBuilder.c()
                        // The last two sub-paths are each built from one e call and three k calls,
                        // around (12, 8) with offsets of 4 and around (12, 14) with offsets of 2.
                        pathBuilder.j(12.0f, 8.0f)
                        pathBuilder.e(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        pathBuilder.k(1.79f, 4.0f, 4.0f, 4.0f)
                        pathBuilder.k(4.0f, -1.79f, 4.0f, -4.0f)
                        pathBuilder.k(-1.79f, -4.0f, -4.0f, -4.0f)
                        pathBuilder.c()
                        pathBuilder.j(12.0f, 14.0f)
                        pathBuilder.e(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        pathBuilder.k(0.9f, -2.0f, 2.0f, -2.0f)
                        pathBuilder.k(2.0f, 0.9f, 2.0f, 2.0f)
                        pathBuilder.k(-0.9f, 2.0f, -2.0f, 2.0f)
                        pathBuilder.c()
                        // All four sub-paths reach the builder through one e_2.a call on
                        // pathBuilder.a, the same step the backspace icon uses.
                        e_2.a(builder, pathBuilder.a, brush)
                        // also writes the built vector to ComposeHelpers.settingsIcon and still
                        // returns it as the run result, so icon is non-null on both paths.
                        builder.b().also { ComposeHelpers.settingsIcon = it }
                    }
                    // target is cast to ColorPalette only here, after the icon has been obtained.
                    // A wrong target type therefore still leaves a newly built icon cached before
                    // the cast throws.
                    val tint = (target as ColorPalette).iconTint
                    // This call passes the literal 设置 as the second argument, where the other icon
                    // calls pass null. It also passes d_2.j(i0.n_2.a, 18) as the third argument
                    // and uses 432 and 0 as the trailing values.
                    y0_2.b(
                        icon,
                        "设置",
                        androidx.compose.foundation.layout.d_2.j(i0.n_2.a, 18),
                        tint,
                        composer,
                        432,
                        0
                    )
                }
            }
        }
    }
}
