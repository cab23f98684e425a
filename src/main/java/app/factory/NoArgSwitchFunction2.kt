/*
 * Runs one two-argument behaviour chosen by caseIndex. Case 0 builds a nullable serializer for a
 * class and its type arguments, and the other cases render composable content with the given
 * Composer. The no-argument constructor fixes caseIndex at 0, which is the form Factories uses.
 * The two-Int constructor ignores its first argument.
 */
package app.factory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.calibration.QrCodeUtils
import lookup.SerializerLookup
import modules.SerializersModules
import ui.Screens
import kotlin.reflect.KClass

/**
 * Groups several two-argument lambdas; [caseIndex] selects the one to run.
 */
class NoArgSwitchFunction2 : (Any?, Any?) -> Any? {

    @JvmField
    val caseIndex: Int

    constructor() {
        caseIndex = 0
    }

    constructor(unused: Int, caseIndex: Int) {
        this.caseIndex = caseIndex
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val clazz = p1 as KClass<*>
                val types = p2 as List<*>
                // The !! makes a null parameter-serializer list throw NullPointerException before
                // the class lookup runs.
                val serializers = SerializerLookup.serializersForParameters(SerializersModules.empty, types, true)!!
                val serializer = SerializerLookup.parametrizedSerializerOrNull(clazz, serializers, ArgumentLambdas(0, types))
                // A null lookup stays null rather than being wrapped, so callers get null for
                // unsupported classes.
                return if (serializer != null) SerializerLookup.nullable(serializer) else null
            }
            1 -> {
                val composer = p1 as Composer
                p2 as Int
                Screens.render(updateChangedFlags(1), composer)
            }
            2 -> {
                val composer = p1 as Composer
                p2 as Int
                Screens.render(updateChangedFlags(1), composer)
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                QrCodeUtils.content(updateChangedFlags(55), composer)
            }
        }
        // Only case 0 returns early, so cases 1, 2 and the fallback all yield Unit.
        return Unit
    }
}
