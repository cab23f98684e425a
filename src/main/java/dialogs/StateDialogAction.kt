package dialogs

import androidx.compose.runtime.MutableState
import com.my.mg.data.MainUiState

/** “录入卡片地址”：以当前卡片 ID 填好输入（[text]），打开输入对话框（[visible]）。 */
class StateDialogAction(
    private val uiState: MainUiState,
    private val text: MutableState<*>,
    private val visible: MutableState<*>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (text as MutableState<String>).value = uiState.nfcCardUid
        (visible as MutableState<Boolean>).value = true
    }
}
