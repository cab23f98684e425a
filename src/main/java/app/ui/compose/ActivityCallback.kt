/*
 * Recomputes the main activity's permission-denied flag on each call by checking every required
 * permission.
 */
package app.ui.compose

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.my.mg.MainActivity
import permission.requiredPermissions

/**
 * Runs each time the main screen resumes. [kind] 0, the only one built: once every required
 * permission is granted (for example in system settings), the denied flag is cleared.
 */
class ActivityCallback(private val activity: MainActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {
        // all() is true for an empty list, so with no required permissions the flag is cleared.
        // This code only ever clears the flag and never sets it.
        if (requiredPermissions().all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            activity.permissionDenied.value = false
        }
    }
}
