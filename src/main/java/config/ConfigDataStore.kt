package config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** 应用唯一的 Preferences DataStore（AuthRepository 的设置存储读写它）。 */
val Context.configDataStore: DataStore<Preferences> by preferencesDataStore(name = "mg_datastore_config")
