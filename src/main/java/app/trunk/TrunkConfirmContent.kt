package app.trunk

import androidx.compose.runtime.Composable
import app.ui.compose.PendingScreen
import com.my.mg.subsystem.control.TrunkConfirmActivity

/**
 * Content of the trunk confirmation screen. The dialog and its command are a later issue
 * (app/connect/TrunkConfirmContent.java holds them); until then it shows the title and closes the
 * activity. [kind] 1 is the dialog, the only kind the screens build.
 */
class TrunkConfirmContent(
    private val activity: TrunkConfirmActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PendingScreen("打开后备箱") { activity.finish() }
    }
}
