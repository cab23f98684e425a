package app.alert.ui

import app.sync.TransportProvider

/** The settings data flow with the kind it is read for. */
class ListDefaults(@JvmField val flow: TransportProvider, @JvmField val kind: Int)
