package app.sync

/** The settings flows over the store's data (mode 0: the stored skin as a ThemeStyle). */
typealias PreferenceFlow = ChannelFlowAdapter
