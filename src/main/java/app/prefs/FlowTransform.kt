package app.prefs

import app.sync.TransportProvider

/** The settings data flow with the kind it is read for. */
class FlowTransform(@JvmField val kind: Int, @JvmField val flow: TransportProvider)
