package surface

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.ui.theme.glassPanel

/** 输入框的底面：卡片的面，不带阴影。 */
@Composable
fun Modifier.glassSurface(cornerRadius: Dp): Modifier = glassPanel(cornerRadius, 0)
