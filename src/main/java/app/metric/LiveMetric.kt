package app.metric

import auth.repository.AuthRepository

/** A settings helper over the shared store; kind tells the helpers apart. */
class LiveMetric(@JvmField val store: AuthRepository, @JvmField val kind: Int)
