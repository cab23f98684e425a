/*
 * Builds four shared caches once, when the object is first initialized, each around one compute
 * function: lookup by class, a contextual callback, and two lookups by class plus type arguments.
 */
package app.factory

import cachemaps.ConcurrentCache
import cachemaps.ConcurrentParametrizedCache
import callback.ActionCallback
import grid.ClassValueCache
import keyed.ClassValueParametrizedCache
import serialcache.CacheConfig
import serialcache.Keyed
import serialcache.KeyedFactory

object Factories {

    @JvmField
    val serializerFactory: Keyed

    @JvmField
    val contextualFactory: Keyed

    @JvmField
    val serializersModuleFactory: KeyedFactory

    @JvmField
    val emptyModuleFactory: KeyedFactory

    init {
        val serializerLambda = SwitchFunction1(0)
        // The flag is read once here and all four fields are vals, so changing
        // CacheConfig.useClassValue later does not change which cache kind is used.
        val useClassValue = CacheConfig.useClassValue
        serializerFactory = if (useClassValue) ClassValueCache(serializerLambda) else ConcurrentCache(serializerLambda)
        val contextualLambda = ActionCallback(2)
        contextualFactory = if (useClassValue) ClassValueCache(contextualLambda) else ConcurrentCache(contextualLambda)
        val parametrizedLambda = SwitchFunction2(0)
        // SwitchFunction2 case 0 returns the parametrized serializer as found, while the
        // emptyModuleFactory lambda wraps the same lookup's result as nullable.
        serializersModuleFactory = if (useClassValue) {
            ClassValueParametrizedCache(parametrizedLambda)
        } else {
            ConcurrentParametrizedCache(parametrizedLambda)
        }
        val nullableLambda = NoArgSwitchFunction2()
        emptyModuleFactory = if (useClassValue) {
            ClassValueParametrizedCache(nullableLambda)
        } else {
            ConcurrentParametrizedCache(nullableLambda)
        }
    }
}
