/*
 * Typed reads over an AuthRepository: each getter passes a key and default to readValue and casts
 * the untyped result. A result of another type throws ClassCastException at the cast.
 */
package app.metric

import androidx.datastore.preferences.core.Preferences
import auth.repository.AuthRepository

/** A settings helper over the shared store; kind tells the helpers apart. */
class LiveMetric(@JvmField val store: AuthRepository, @JvmField val kind: Int) {

    fun getString(key: Preferences.Key<String>, default: String): String = store.readValue(key, default) as String

    /** The same store under the name the card-layout reader reads it by. */
    val configStore: AuthRepository get() = store

    fun getFloat(key: Preferences.Key<Float>, default: Float): Float = store.readValue(key, default) as Float
}
