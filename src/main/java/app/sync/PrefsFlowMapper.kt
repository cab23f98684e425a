package app.sync

/** The settings data flow with the kind it is read for. */
class PrefsFlowMapper(@JvmField val flow: TransportProvider, @JvmField val kind: Int)
