package app.input

import auth.repository.AuthRepository

/** The device-settings helper over the shared store. */
class InputFocusState(@JvmField val store: AuthRepository)
