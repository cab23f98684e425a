/*
 * Holds one shared grid-item lambda that draws an empty spacer 36 dp tall, which the vehicle grid
 * adds as its last item.
 */
package vehicle.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SpacerItemContent {
  val instance: @Composable LazyGridItemScope.() -> Unit = { Spacer(modifier = Modifier.height(36.dp)) }
}
