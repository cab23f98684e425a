/*
 * Runs one two-argument behaviour picked by caseIndex. Case 0 finds the serializer for a class and
 * its type arguments, cases 1 and 2 call MainScreens with the Composer, and any other index builds
 * a grid span from a Slot. Factories uses case 0 for its parametrized cache.
 */
package app.factory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import grid.ItemSpan
import grid.ItemSpanScope
import lookup.SerializerLookup
import modules.SerializersModules
import screens.MainScreens
import slots.Slot
import ui.Screens
import kotlin.reflect.KClass

/**
 * Groups several two-argument lambdas; [caseIndex] selects the one to run.
 */
class SwitchFunction2(
    @JvmField val caseIndex: Int
) : (Any?, Any?) -> Any? {

    constructor(unused: Int, caseIndex: Int) : this(caseIndex)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val clazz = p1 as KClass<*>
                val types = p2 as List<*>
                val serializers = SerializerLookup.serializersForParameters(SerializersModules.empty, types, true)!!
                // Unlike NoArgSwitchFunction2 case 0, this returns the result as is, null
                // included, and passes ClassifierLambdas instead of ArgumentLambdas.
                SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, ClassifierLambdas(1, types))
            }
            1 -> {
                val composer = p1 as Composer
                p2 as Int
                MainScreens.renderPrimary(updateChangedFlags(1), composer)
                Unit
            }
            2 -> {
                val composer = p1 as Composer
                p2 as Int
                MainScreens.renderSecondary(updateChangedFlags(1), composer)
                Unit
            }
            else -> {
                p1 as ItemSpanScope
                val slot = p2 as Slot
                // slot.span is passed straight to spanOf, so a slot with span 3 yields
                // ItemSpan(spanOf(3)).
                ItemSpan(Screens.spanOf(slot.span))
            }
        }
    }
}
