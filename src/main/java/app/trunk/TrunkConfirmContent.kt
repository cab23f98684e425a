package app.trunk

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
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
) : (Composer, Int) -> Unit {

    private val body: @Composable () -> Unit = { PendingScreen("打开后备箱") { activity.finish() } }

    /** Called with the composer of the lambda that holds this content. */
    override fun invoke(composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits.
        (body as ComposableLambda).invoke(composer, changed)
    }
}
