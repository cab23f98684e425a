/*
 * Selects one single-argument behaviour by the caseIndex fixed at construction, with cases 0 to 20
 * and a fallback. The cases cover serializer lookup, navigation and transition setup, JSON
 * descriptor building, device callbacks, byte-to-hex text, MainUiState updates, grid spans and Int
 * negation. Each case casts its argument to the type it expects, so a wrong type throws
 * ClassCastException. Side-effect cases return Unit so every case fits the (Any?) -> Any? shape.
 * Factories uses case 0 as the compute function for its serializer cache.
 */
package app.factory

import androidx.navigation.NavOptionsBuilder
import bluetooth.DeviceListener
import callback.ActionCallback
import com.my.mg.MainActivity
import com.my.mg.data.MainUiState
import com.my.mg.navigation.LoginRoute
import descriptors.DescriptorBuilder
import errors.ErrorHandlers
import grid.ItemSpan
import grid.ItemSpanScope
import json.DeferredDescriptor
import json.JsonBuilder
import lambdas.DescriptorLambdaGroup
import lambdas.DescriptorProviderGroup
import lambdas.DescriptorSupplierGroup
import lookup.SerializerLookup
import serialcache.PlatformChecks
import spec.AnimationSpecs
import transition.TransitionScope
import ui.Screens
import kotlin.reflect.KClass

/**
 * Groups several one-argument lambdas; [caseIndex] selects the one to run.
 */
class SwitchFunction1(
    @JvmField val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        // caseIndex never changes, so one instance always runs the same branch.
        return when (caseIndex) {
            0 -> {
                // Null comes back only when serializerOrNull finds nothing and PlatformChecks does
                // not report an interface.
                val kClass = value as KClass<*>
                // Fall back to a polymorphic serializer for interfaces.
                SerializerLookup.serializerOrNull(kClass)
                    ?: if (PlatformChecks.isInterface(kClass)) InterfaceSerializer(kClass) else null
            }
            // The result of slide is returned rather than Unit, so the caller receives the
            // configured transition.
            1 -> TransitionScope.slide(value as TransitionScope, 4, AnimationSpecs.spring(0.0f, 400.0f, null, 5))
            2 -> {
                val builder = value as NavOptionsBuilder
                // A fresh ActionCallback(4) is created on each call and applied as the popUpTo
                // receiver block, so it supplies the pop-up options for LoginRoute.
                val popUpToBuilder = ActionCallback(4)
                builder.popUpTo<LoginRoute> { popUpToBuilder.invoke(this) }
                Unit
            }
            3 -> {
                val builder = value as DescriptorBuilder
                // Five named elements are added in this fixed order, and each descriptor is
                // wrapped in DeferredDescriptor around a lambda group instead of being built here.
                DescriptorBuilder.element(builder, "JsonPrimitive", DeferredDescriptor(DescriptorSupplierGroup(2)))
                DescriptorBuilder.element(builder, "JsonNull", DeferredDescriptor(DescriptorLambdaGroup(1)))
                DescriptorBuilder.element(builder, "JsonLiteral", DeferredDescriptor(DescriptorProviderGroup(2)))
                DescriptorBuilder.element(builder, "JsonObject", DeferredDescriptor(DescriptorSupplierGroup(3)))
                DescriptorBuilder.element(builder, "JsonArray", DeferredDescriptor(DescriptorLambdaGroup(2)))
                Unit
            }
            4 -> {
                (value as DeviceListener).onPhysicalLinkLost()
                Unit
            }
            5 -> {
                (value as DeviceListener).onAuthenticationSuccess()
                Unit
            }
            // Kotlin's uppercase() uses the invariant locale, so "ab1" becomes "AB1" whatever the
            // device language.
            6 -> (value as String).uppercase()
            7 -> {
                val state = value as MainUiState
                // copy is called positionally, so argument n replaces constructor property n. Here
                // the 34th becomes false, and the other 39 values are carried over through the
                // componentN getters.
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    state.component31(), state.component32(), state.component33(), false, state.component35(),
                    state.component36(), state.component37(), state.component38(), state.component39(), state.component40()
                )
            }
            8 -> {
                val state = value as MainUiState
                // Same positional copy, but this one sets only the 37th property to null.
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    state.component31(), state.component32(), state.component33(), state.component34(), state.component35(),
                    state.component36(), null, state.component38(), state.component39(), state.component40()
                )
            }
            // Java formatting treats a negative Byte as unsigned, so -1 gives "FF" and 10 gives
            // "0A". The width 2 keeps the leading zero.
            9 -> "%02X".format(value as Byte)
            // Returns the same uppercase two-digit text as case 9 for every byte.
            10 -> {
                val byte = value as Byte
                MainActivity.flags
                "%02X".format(byte)
            }
            // Lowercase variant, so 10 gives "0a" and -1 gives "ff".
            11 -> "%02x".format(value as Byte)
            12 -> {
                val errorMsg = value as String
                // Because of the safe call, nothing is reported when no errorCallback is set.
                // Either way the case returns Unit.
                ErrorHandlers.errorCallback?.invoke(errorMsg)
                Unit
            }
            13 -> {
                value as String
                Unit
            }
            14 -> {
                val state = value as MainUiState
                // Sets properties 17 and 18 to false and true in a single copy, so no state exists
                // with only one of them changed.
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), false, true, state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    state.component31(), state.component32(), state.component33(), state.component34(), state.component35(),
                    state.component36(), state.component37(), state.component38(), state.component39(), state.component40()
                )
            }
            15 -> {
                val state = value as MainUiState
                // Cases 15 and 17 set the 32nd property to true and false, and case 16 sets the
                // 31st to true.
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    state.component31(), true, state.component33(), state.component34(), state.component35(),
                    state.component36(), state.component37(), state.component38(), state.component39(), state.component40()
                )
            }
            16 -> {
                val state = value as MainUiState
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    true, state.component32(), state.component33(), state.component34(), state.component35(),
                    state.component36(), state.component37(), state.component38(), state.component39(), state.component40()
                )
            }
            17 -> {
                val state = value as MainUiState
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(), state.component10(),
                    state.component11(), state.component12(), state.component13(), state.component14(), state.component15(),
                    state.component16(), state.component17(), state.component18(), state.component19(), state.component20(),
                    state.component21(), state.component22(), state.component23(), state.component24(), state.component25(),
                    state.component26(), state.component27(), state.component28(), state.component29(), state.component30(),
                    state.component31(), false, state.component33(), state.component34(), state.component35(),
                    state.component36(), state.component37(), state.component38(), state.component39(), state.component40()
                )
            }
            18 -> {
                (value as JsonBuilder).isLenient = true
                Unit
            }
            19 -> {
                value as ItemSpanScope
                // The scope is only type-checked here. Cases 19 and 20 both return a span built
                // from spanOf(2), whatever the item.
                ItemSpan(Screens.spanOf(2))
            }
            20 -> {
                value as ItemSpanScope
                // Any caseIndex outside 0 to 20 falls through to Int negation. For example, 5
                // gives -5, but Int.MIN_VALUE stays Int.MIN_VALUE because negation overflows.
                ItemSpan(Screens.spanOf(2))
            }
            else -> -(value as Int)
        }
    }
}
