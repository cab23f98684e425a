/*
 * Shows the widget types from WidgetPickerViewModel in a horizontal pager, with the name and
 * description of the page in view below it and a button that asks the launcher to pin that widget
 * type. The pager's page count is read from the collected list through a lambda, so it follows the
 * list as it changes. The pin request receives onDismissRequest, leaving the closing of the screen
 * to that call.
 */
package app.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardBackspace
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import model.WidgetConfig
import pin.requestPinWidget

/**
 * 小组件选择页（添加组件）：左右翻看四种小组件的预览，当前页的名称与说明在下方；
 * “添加到桌面”请求桌面固定当前这种小组件，请求发出后关闭本页。
 */
@Composable
fun WidgetSelectorScreen(onDismissRequest: () -> Unit) {
    // viewModel() ties the view model to the nearest ViewModelStoreOwner, so the list outlives
    // recomposition.
    val viewModel: WidgetPickerViewModel = viewModel()
    // Read through the delegate, so each use of items sees the latest collected list and its
    // readers recompose when it changes.
    val items by viewModel.widgetTypes.collectAsState()
    // pageCount is a lambda, so a list that grows or shrinks changes the page count without new
    // pager state; with zero items the pager shows no pages.
    val pagerState = rememberPagerState(pageCount = { items.size })
    val context = LocalContext.current
    // Bottom arrangement stacks the header, pager, text and button against the bottom edge,
    // leaving free space above them.
    Column(
        Modifier.fillMaxSize().padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The Box lets the title centre on the full width while the back button sits at the start.
        Box(Modifier.fillMaxWidth().padding(8.dp)) {
            IconButton(onClick = onDismissRequest) {
                Icon(Icons.AutoMirrored.Filled.KeyboardBackspace, contentDescription = "返回")
            }
            Text("添加组件", Modifier.align(Alignment.Center), style = MaterialTheme.typography.titleLarge)
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.height(200.dp),
            contentPadding = PaddingValues(horizontal = 48.dp),
            pageSpacing = 12.dp,
        ) { page ->
            // 当前页原样大小，两侧的页略小
            val scale = if (page == pagerState.currentPage) 1f else 0.9f
            ElevatedCard(Modifier.fillMaxSize().scale(scale)) {
                // page runs from 0 to items.size - 1, as the page count lambda gives, so
                // items[page] stays in range.
                Image(
                    painterResource(items[page].previewResId),
                    contentDescription = items[page].name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // 列表为空时不读当前页
        if (items.isNotEmpty()) {
            val item = items[pagerState.currentPage]
            Text(item.name, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(
                item.desc,
                Modifier.padding(horizontal = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(20.dp))
        // A disabled button does not call onClick, so the handler runs only with at least one
        // item; each request gets a fresh WidgetConfig(), and providerClass chooses which widget
        // is pinned.
        Button(
            onClick = {
                // 按下时的当前页
                val item = items[pagerState.currentPage]
                requestPinWidget(context, WidgetConfig(), item.providerClass, onDismissRequest)
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp).height(50.dp),
            enabled = items.isNotEmpty(),
            shape = RoundedCornerShape(25.dp),
        ) {
            Text("添加到桌面")
        }
    }
}
