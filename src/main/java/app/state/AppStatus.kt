package app.state

/** Status of the main screen's view model; [ready] once the stored settings have loaded. */
data class AppStatus(val ready: Boolean)
