package app.connection

import android.content.Context

/** Supplies the context that the settings store opens its DataStore with. */
class ConnectionHelperFactory(@JvmField val context: Context)
