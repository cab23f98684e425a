/*
 * Shows the vehicle picture with a scroll-driven vertical offset, or an empty Spacer of the same
 * size when there is no URL.
 */
package app.bluetooth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/**
 * 车辆图片：[imageUrl] 为空（未取到车图）时只留出位置。列表滚动 [scrollOffset] 像素时图片随之上移三成，
 * 形成视差。
 */
@Composable
fun VehicleImage(imageUrl: String?, modifier: Modifier, scrollOffset: () -> Int) {
    // Read inside graphicsLayer, so scrolling updates only the layer; an offset of 100 px gives
    // translationY 30 px. The Spacer branch does not use it.
    val parallax = Modifier.graphicsLayer { translationY = scrollOffset() * 0.3f }
    if (imageUrl.isNullOrBlank()) {
        Spacer(modifier)
    } else {
        AsyncImage(model = imageUrl, contentDescription = null, modifier = modifier.then(parallax), contentScale = ContentScale.Fit)
    }
}
