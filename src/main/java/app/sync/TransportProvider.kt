package app.sync

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

/** The settings store's data: every Preferences the DataStore loads or writes. */
class TransportProvider(private val data: Flow<Preferences>) : Flow<Preferences> by data
