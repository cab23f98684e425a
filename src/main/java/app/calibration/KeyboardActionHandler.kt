/*
 * Wraps submit keyboard actions and checked-change callbacks so each forwards to its handler only
 * when its flag allows, otherwise dropping the event.
 */
package app.calibration

import androidx.compose.foundation.text.KeyboardActions

internal fun submitKeyboardActions(enabled: Boolean, onSubmit: () -> Unit): KeyboardActions =
    KeyboardActions {
        if (enabled) {
            onSubmit()
        }
    }

/** Forwards checked changes only while not locked. */
internal fun guardedCheckedChange(locked: Boolean, onCheckedChange: (Boolean) -> Unit): (Boolean) -> Unit =
    { checked ->
        if (!locked) {
            onCheckedChange(checked)
        }
    }
