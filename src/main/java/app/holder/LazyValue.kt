/*
 * Groups a profile helper's collaborators in lateinit fields that are assigned after construction;
 * cached reads go through cache.
 */
package app.holder

import app.alert.ui.ListDefaults
import app.prefs.FlowTransform
import app.sync.PreferenceFlow
import app.sync.PrefsFlowMapper
import androidx.datastore.preferences.core.Preferences
import auth.repository.AuthRepository

/**
 * The profile helper: the shared store and the flows ConfigRepository wires to it; kind tells
 * the helpers apart.
 */
class LazyValue(@JvmField val kind: Int) {
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, and get needs cache assigned first.
     */
    lateinit var store: AuthRepository
    lateinit var listDefaults: ListDefaults
    lateinit var flowTransform: FlowTransform
    lateinit var flowMapper: PrefsFlowMapper
    lateinit var secondaryListDefaults: ListDefaults
    lateinit var skinFlow: PreferenceFlow
    lateinit var cache: AuthRepository

    /** A cached read of [key]; [default] when nothing is stored. */
    fun <T> get(key: Preferences.Key<T>, default: T): T = cache.get(key, default)
}
