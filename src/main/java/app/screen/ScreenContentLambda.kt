/*
 * Supplies the composable bodies for several screens as one two-argument function: the first
 * argument is the Composer, the second the changed bit mask, and a case index fixed at
 * construction picks the body. Cases 0 to 3 wrap a screen's content for the captured activity in
 * ThemedSurface. Case 4 builds the main screen by collecting view model flows, remembering effect
 * objects and crossfading between skins. Case 5 draws a cached phone icon, and any other index
 * draws a Bluetooth icon when no name was captured. Every case first checks whether the composer
 * lets it skip, and if so leaves the group untouched.
 */
package app.screen

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import app.actions.ActivityAction
import app.alert.AlertEffectTask
import app.anim.AnimationSpecs
import app.island.IslandViewModel
import app.main.ActivityEffect
import app.main.ActivityStateEffect
import app.main.MessageEffect
import app.nfc.FlowIcon
import app.alert.ui.StateProvider
import app.prefs.OtaUpdateHolder
import app.runtime.ComposerUtils
import app.runtime.StateValue
import app.runtime.VectorPathBuilder
import app.state.AppStatus
import app.status.StatusEffect
import app.sync.ConfigRepository
import app.sync.PreferenceFlow
import app.sync.PreferenceKeys
import app.sync.ThemeStyle as SkinStyle
import app.trunk.TrunkConfirmContent
import app.ui.actions.ActionRowRenderer
import app.ui.button.ConfirmButton
import app.ui.compose.ActivityCallback
import app.ui.compose.ComposeHelpers
import app.ui.compose.MainScreenContent
import androidx.compose.ui.graphics.SolidColor as BrushWrapper
import app.ui.graphics.ColorValue
import app.ui.icons.ImageEngine
import app.ui.lambda.ComposableLambdaFactory
import app.ui.theme.HyperColors
import app.ui.theme.SkinTransition
import app.ui.theme.ThemeColorKeys
import app.ui.theme.ThemedSurface
import app.ui.vector.ImageVectorBuilder
import app.ui.vector.ImageVectorDefaults
import app.ui.widgets.VectorIcon
import com.my.mg.MainActivity
import com.my.mg.feature.widget.selector.WidgetSelectorActivity
import com.my.mg.subsystem.control.ControlActivity
import com.my.mg.subsystem.control.TrunkConfirmActivity
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity

/**
 * Any index above 5, and any negative one, falls into the Bluetooth branch, so arg must then be a
 * String or null.
 */
class ScreenContentLambda(private val caseIndex: Int, arg: Any?) : Function2<Any, Any, Unit> {

    /**
     * Captured once and cast per case: an activity for cases 0 to 4, a HyperColors for case 5, a
     * nullable String otherwise. A mismatched type throws ClassCastException during composition.
     */
    private val capturedArg = arg

    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any, p2: Any) {
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Skip rule shared by every case: when the low two bits of changed equal 2 and
                // composer.skipping is true, skipToGroupEnd keeps the previous output and nothing
                // below runs. For example, changed = 6 gives 6 and 3 = 2 and may skip, while
                // changed = 1 never does.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Cases 0 and 1 differ only in the captured activity type, the remember key
                    // and the WidgetSelectorContent index, 0 here and 1 in case 1.
                    val allowed = capturedArg as WidgetSelectorActivity
                    ThemedSurface.wrap(
                        ComposableLambdaFactory.remember(
                            1183449845,
                            WidgetSelectorContent(0, allowed),
                            composer
                        ),
                        composer, 6
                    )
                }
                return

            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Same skip rule as case 0, written with an early return instead of an else.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val activity = capturedArg as ControlActivity
                ThemedSurface.wrap(
                    ComposableLambdaFactory.remember(
                        490528686,
                        WidgetSelectorContent(1, activity),
                        composer
                    ),
                    composer, 6
                )
                return
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // TrunkConfirmContent takes the activity first and its index second, the
                    // reverse order of WidgetSelectorContent.
                    val activity = capturedArg as TrunkConfirmActivity
                    ThemedSurface.wrap(
                        ComposableLambdaFactory.remember(
                            2104039926,
                            TrunkConfirmContent(activity, 1),
                            composer
                        ),
                        composer, 6
                    )
                }
                return
            }
            3 -> {
                val c = p1 as Composer
                val changedState = p2 as Int
                // The cast happens before the skip check, so a wrong argument type throws even
                // when the group would be skipped.
                val activity = capturedArg as ParkingAlertActivity
                if ((changedState and 3) == 2 && c.skipping) {
                    c.skipToGroupEnd()
                } else {
                    // The collected state holder both feeds uri and serves as one of the keys for
                    // the remembered task below.
                    val state = StateProvider.textFlow
                    val stateValue = ComposerUtils.collectState(state, c)
                    // Null once no alert is pending; AlertEffectTask then closes the screen.
                    val uri = stateValue.value as String?

                    run {
                        // Remembered slots are found by group key and call order, so these blocks
                        // must stay in this order and unconditional; reordering them would hand
                        // one block the value stored by another.
                        c.startReplaceableGroup(1847377309)
                        val key1 = stateValue
                        val key2 = activity
                        var invalid = false
                        // Boolean or does not short-circuit, so changed is called for both keys on
                        // every composition and each consumes its slot.
                        invalid = invalid or c.changed(key1)
                        invalid = invalid or c.changed(key2)
                        var newValue: Any? = c.rememberedValue()

                        // Composer.Empty marks a slot never written, so the first composition
                        // always creates the AlertEffectTask; later ones reuse it until stateValue
                        // or activity compares as changed.
                        if (invalid || newValue == Composer.Empty) {
                            newValue = AlertEffectTask(activity, stateValue, null, 3)
                            c.updateRememberedValue(newValue)
                        }

                        c.endReplaceableGroup()

                        // The remembered task goes to ComposerUtils.launchEffect together with the
                        // current uri.
                        ComposerUtils.launchEffect(c, newValue as Function2<*, *, *>, uri)
                    }

                    run {
                        c.startReplaceableGroup(1847382632)
                        val key2 = activity
                        var invalid = false
                        invalid = invalid or c.changed(key2)
                        var newValue: Any? = c.rememberedValue()

                        if (invalid || newValue == Composer.Empty) {
                            // ActivityAction case 8 bound to the activity is remembered, so
                            // ConfirmButton gets the same click callback across recompositions
                            // until the activity changes.
                            newValue = ActivityAction(8, activity)
                            c.updateRememberedValue(newValue)
                        }

                        c.endReplaceableGroup()

                        ConfirmButton.render(newValue as Function0<*>, c, 0)
                    }
                }
                return
            }
            4 -> {
                val composer = p1 as Composer
                val n = p2 as Int
                val activity = capturedArg as MainActivity
                // The Lazy is resolved through value at each use; the three casts to
                // IslandViewModel all read the same Lazy.
                val islandViewModelLazy = activity.islandViewModelLazy
                // Same skip rule, inverted: the body runs unless the low bits equal 2 and the
                // composer is skipping.
                if ((n and 3) != 2 || !composer.skipping) {
                    // Five states are collected up front. Their holders, not their current values,
                    // are passed on to the effects and MainScreenContent, and the effects' change
                    // checks compare those holders.
                    val eventState = ComposerUtils.collectState(activity.mainViewModel.eventFlow, composer)
                    val statusState = ComposerUtils.collectState(activity.mainViewModel.statusFlow, composer)
                    val islandState = ComposerUtils.collectState(
                        (islandViewModelLazy.value as IslandViewModel).islandState, composer
                    )
                    val connectionState = ComposerUtils.collectState(
                        (islandViewModelLazy.value as IslandViewModel).connectionState, composer
                    )
                    val messageState = ComposerUtils.collectState(
                        (islandViewModelLazy.value as IslandViewModel).messageFlow, composer
                    )

                    // Two flags start false and are remembered inside one group. showFirst and
                    // showSecond are handed to both StatusEffect and MainScreenContent, so both
                    // get the same state objects.
                    composer.startReplaceableGroup(-725652702)
                    var firstFlag: Any? = composer.rememberedValue()
                    if (firstFlag == Composer.Empty) {
                        firstFlag = ComposerUtils.mutableState(false)
                        composer.updateRememberedValue(firstFlag)
                    }
                    val showFirst = firstFlag as StateValue
                    // The second flag's slot is read through ComposeHelpers.switchGroup with its
                    // own key, still inside the outer group. It is created only when the slot is
                    // Composer.Empty, with no change keys.
                    var secondFlag: Any? = ComposeHelpers.switchGroup(composer, false, -725650462)
                    if (secondFlag == Composer.Empty) {
                        secondFlag = ComposerUtils.mutableState(false)
                        composer.updateRememberedValue(secondFlag)
                    }
                    val showSecond = secondFlag as StateValue
                    composer.endReplaceableGroup()

                    val viewState = ActionRowRenderer.rememberViewState(composer)
                    val resumeEvent = Lifecycle.Event.ON_RESUME
                    composer.startReplaceableGroup(-725643728)
                    // changedInstance compares by identity, so a new MainActivity instance gets a
                    // fresh ActivityCallback instead of one holding the old activity.
                    val activityChanged = composer.changedInstance(activity)
                    var onResume: Any? = composer.rememberedValue()
                    if (activityChanged || onResume == Composer.Empty) {
                        onResume = ActivityCallback(activity, 0)
                        composer.updateRememberedValue(onResume)
                    }
                    composer.endReplaceableGroup()
                    // The remembered ActivityCallback is registered with
                    // ImageEngine.lifecycleEventEffect for Lifecycle.Event.ON_RESUME.
                    ImageEngine.lifecycleEventEffect(resumeEvent, null, onResume as Function0<*>, composer, 6)

                    // The cast is to a non-null String, so a null in the message flow throws
                    // during composition.
                    val message = messageState.value as String
                    composer.startReplaceableGroup(-725631963)
                    // MessageEffect is rebuilt when the message state holder or the activity
                    // changes; the current message text is passed separately to launchEffect.
                    val messageChanged = composer.changed(messageState) or composer.changedInstance(activity)
                    var messageEffect: Any? = composer.rememberedValue()
                    if (messageChanged || messageEffect == Composer.Empty) {
                        messageEffect = MessageEffect(messageState, activity, null, 6)
                        composer.updateRememberedValue(messageEffect)
                    }
                    composer.endReplaceableGroup()
                    ComposerUtils.launchEffect(composer, messageEffect as Function2<*, *, *>, message)

                    composer.startReplaceableGroup(-725619805)
                    val viewStateChanged = composer.changedInstance(activity) or composer.changed(viewState)
                    var viewStateEffect: Any? = composer.rememberedValue()
                    if (viewStateChanged || viewStateEffect == Composer.Empty) {
                        // Rebuilt when the activity instance or the remembered view state changes.
                        viewStateEffect = ActivityStateEffect(activity, viewState, null, 17)
                        composer.updateRememberedValue(viewStateEffect)
                    }
                    composer.endReplaceableGroup()
                    // Unit is a constant argument here, unlike the message and status effects,
                    // which pass values read from their states.
                    ComposerUtils.launchEffect(composer, viewStateEffect as Function2<*, *, *>, Unit)

                    composer.startReplaceableGroup(-725580027)
                    val activityChangedAgain = composer.changedInstance(activity)
                    var activityEffect: Any? = composer.rememberedValue()
                    if (activityChangedAgain || activityEffect == Composer.Empty) {
                        activityEffect = ActivityEffect(activity, null, 16)
                        composer.updateRememberedValue(activityEffect)
                    }
                    composer.endReplaceableGroup()
                    ComposerUtils.launchEffect(composer, activityEffect as Function2<*, *, *>, Unit)

                    // Only the ready flag of the current AppStatus goes to launchEffect, while
                    // StatusEffect holds the whole statusState and both flags.
                    val ready = (statusState.value as AppStatus).ready
                    composer.startReplaceableGroup(-725570252)
                    val statusChanged = composer.changed(statusState)
                    var statusEffect: Any? = composer.rememberedValue()
                    if (statusChanged || statusEffect == Composer.Empty) {
                        statusEffect = StatusEffect(statusState, showSecond, showFirst, null)
                        composer.updateRememberedValue(statusEffect)
                    }
                    composer.endReplaceableGroup()
                    ComposerUtils.launchEffect(composer, statusEffect as Function2<*, *, *>, ready)

                    // The saved skin id picks the initial style; unknown ids fall back to NEUMORPHISM.
                    val settings = ConfigRepository.getInstance(activity).settings
                    val skinFlow = settings.skinFlow as PreferenceFlow
                    // The cached setting is read with default 0 and converted through Number, so a
                    // stored Long or Int both work; a stored 3L becomes 3.
                    val savedId = ((settings.cache as OtaUpdateHolder).get(PreferenceKeys.appSkinConfigKey, 0) as Number).toInt()
                    // values() is scanned in declaration order and the first entry with a matching
                    // id wins; savedSkin is null when none matches.
                    val savedSkin = SkinStyle.values().firstOrNull { it.id == savedId }
                    // The style from skinFlow, with the saved skin as default, drives
                    // SkinTransition.crossfade labelled "skin". The remembered MainScreenContent
                    // receives the activity and all eight state holders.
                    SkinTransition.crossfade(
                        ComposerUtils.collectStateOrDefault(
                            skinFlow,
                            savedSkin ?: SkinStyle.NEUMORPHISM,
                            null,
                            composer,
                            0,
                            2
                        ).value as SkinStyle,
                        null,
                        AnimationSpecs.tween(220, 0, null, 6),
                        "skin",
                        ComposableLambdaFactory.remember(
                            -791405599,
                            MainScreenContent(
                                islandState,
                                connectionState,
                                activity,
                                viewState,
                                statusState,
                                showFirst,
                                eventState,
                                showSecond
                            ),
                            composer
                        ),
                        composer, 28032, 2
                    )
                } else {
                    // Skipping also skips the state collection and effect setup above, which
                    // leaves their slots as they were.
                    composer.skipToGroupEnd()
                }
                return
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // HyperColors supplies only the tint; the vector paths ignore the captured
                    // colors.
                    val accent = capturedArg as HyperColors
                    // The vector is built on first use and stored in ImageEngine.phoneAndroid, so
                    // later compositions reuse it without rebuilding the paths.
                    var vector = ImageEngine.phoneAndroid
                    if (vector == null) {
                        // Named Outlined.PhoneAndroid, with 24f for each of the four size
                        // arguments.
                        val builder = ImageVectorBuilder(
                            "Outlined.PhoneAndroid",
                            24f,
                            24f,
                            24f,
                            24f,
                            0L,
                            0,
                            false,
                            96
                        )
                        // Paths use the default fill type and a solid black brush.
                        val fillType = ImageVectorDefaults.defaultFillType
                        val brush = BrushWrapper(ColorValue.black)

                        // Three closed subpaths: the body from x 5 to 19 and y 1 to 23, a
                        // rectangle from (7,4) to (17,18), and a bar from (10,20) to (14,21).
                        val path = VectorPathBuilder(2).apply {
                            // M16,1
                            moveTo(16f, 1f)
                            // H8
                            lineTo(8f, 1f)
                            // C6.34,1 5,2.34 5,4
                            curveTo(6.34f, 1f, 5f, 2.34f, 5f, 4f)
                            // V20
                            verticalLineToRelative(16f)
                            // Bottom-left corner: from (5,20), a relative curve ending 3 right and
                            // 3 down at (8,23).
                            curveToRelative(0f, 1.66f, 1.34f, 3f, 3f, 3f)
                            // H16
                            horizontalLineToRelative(8f)
                            // Bottom-right corner: from (16,23) to (19,20).
                            curveToRelative(1.66f, 0f, 3f, -1.34f, 3f, -3f)
                            // V4
                            lineTo(19f, 4f)
                            // Top-right corner: from (19,4) back to (16,1), the subpath start,
                            // before close.
                            curveToRelative(0f, -1.66f, -1.34f, -3f, -3f, -3f)
                            // Z
                            close()

                            // M17,18
                            moveTo(17f, 18f)
                            // H7
                            lineTo(7f, 18f)
                            // V4
                            lineTo(7f, 4f)
                            // From (7,4), right 10 to (17,4).
                            horizontalLineToRelative(10f)
                            // Down 14 to (17,18), the subpath start.
                            verticalLineToRelative(14f)
                            close()

                            // M14,21
                            moveTo(14f, 21f)
                            // H10
                            horizontalLineToRelative(-4f)
                            // V20
                            verticalLineToRelative(-1f)
                            // H14
                            horizontalLineToRelative(4f)
                            // V21
                            verticalLineToRelative(1f)
                            // Z
                            close()
                        }
                        // The three subpaths go in as one node list filled with the black brush.
                        ImageVectorBuilder.addPath(builder, path.nodes, brush)
                        vector = builder.build()
                        ImageEngine.phoneAndroid = vector
                    }
                    val color = accent.iconColor
                    // Drawn at 20 dp in the accent icon color, with no content description.
                    VectorIcon.draw(vector, null, Modifier.size(20.dp), color, composer, 432, 0)

                }
                return

            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // p1 is already smart-cast to Composer, so p1.skipping and composer.skipping read
                // the same object.
                if ((changed and 3) == 2 && p1.skipping) {
                    composer.skipToGroupEnd()
                    return
                }

                // A null name shows a muted Bluetooth icon; a non-null name leaves this group
                // empty.
                val btName = capturedArg as String?
                if (btName == null) {
                    val bluetoothIcon = FlowIcon.bluetooth()
                    // The tint comes from the theme colors provided through
                    // ThemeColorKeys.localColors, not from capturedArg.
                    val colors = composer.consume(
                        ThemeColorKeys.localColors
                    ) as HyperColors
                    val bluetoothTint = colors.mutedColor
                    VectorIcon.draw(bluetoothIcon, null, Modifier.size(18.dp), bluetoothTint, composer, 432, 0)
                    return
                }

                // Nothing is emitted when a name is present.
                return
            }
        }
    }
}
