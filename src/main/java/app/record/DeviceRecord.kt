package app.record

import auth.repository.AuthRepository

/** Holds the shared settings store; ConfigRepository sets it when it builds this record. */
class DeviceRecord {
    lateinit var store: AuthRepository
}
