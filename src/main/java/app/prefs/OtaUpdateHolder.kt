package app.prefs

/** The settings store's cache: the last Preferences loaded, its ready signal and the cached read. */
typealias OtaUpdateHolder = auth.repository.AuthRepository
