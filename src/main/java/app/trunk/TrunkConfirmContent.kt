/*
 * Wraps the trunk confirmation dialog in an object that can be invoked with a Composer and change
 * bits, so a host that passes only those can show it. The dialog reads the activity's isConfirming
 * state, and it finishes the activity on cancel or on a tap outside.
 */
package app.trunk

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.factory.ActionLambda
import com.my.mg.subsystem.control.TrunkConfirmActivity

/**
 * Content of the trunk confirmation screen: the Kotlin form of app/connect/TrunkConfirmContent.java
 * (which calls Material's AlertDialog under its mangled name and stays out of the build); its
 * confirm button runs ActionLambda kind 7. [kind] 1 is the dialog, the only kind the screens build.
 */
class TrunkConfirmContent(
    private val activity: TrunkConfirmActivity,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : (Composer, Int) -> Unit {

    /**
     * The composable body is built once per instance and always shows the dialog, whatever kind
     * was passed.
     */
    private val body: @Composable () -> Unit = { TrunkConfirmDialog(activity) }

    /** Called with the composer of the lambda that holds this content. */
    override fun invoke(composer: Composer, changed: Int) {
        // The compiler holds the composable lambda as a ComposableLambda, called with the composer
        // and the change bits.
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** “打开后备箱”确认框：确认后经云端下发开后备箱并关闭本页；取消或点外面直接关闭。 */
@Composable
private fun TrunkConfirmDialog(activity: TrunkConfirmActivity) {
    // Confirm is disabled while isConfirming is true, so a second tap cannot run the action again
    // during one in progress; reading the state here recomposes the button when it changes.
    AlertDialog(
        onDismissRequest = { activity.finish() },
        confirmButton = {
            TextButton(onClick = { ActionLambda(7, activity)() }, enabled = !activity.isConfirming.value) { Text("确认") }
        },
        modifier = Modifier.fillMaxWidth(),
        dismissButton = { TextButton(onClick = { activity.finish() }) { Text("取消") } },
        title = { Text("打开后备箱") },
        text = { Text("确认打开后备箱吗？") },
    )
}
