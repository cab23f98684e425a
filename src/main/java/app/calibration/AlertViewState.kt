package app.calibration

import androidx.compose.runtime.MutableState

/**
 * State of the widget-pin dialog: whether it shows, and the widget provider class it offers to
 * pin (null when none was chosen).
 */
class AlertViewState(
    val showDialog: MutableState<Boolean>,
    val lastAlert: MutableState<Class<*>?>,
)
