/*
 * Draws two sheet sections: a parking card with a clear action, and a sentinel detail view. The
 * detail view shows a title, two tabs, the selected tab's list and an optional image preview
 * dialog. State holders come from the caller. sentinelDetail sets the preview image from either
 * list and clears it on dismiss. Clearing parking runs in the caller's coroutine scope.
 */
package vehicle.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.control.SentinelUiState
import app.control.SentinelViewModel
import app.parking.ParkingCard
import app.sentinel.ImagePreviewDialog
import app.sentinel.ParkPhotoList
import app.sentinel.PreviewImage
import app.sentinel.SentinelAlertList
import app.sentinel.SentinelTabs
import app.sync.ConfigRepository
import app.ui.theme.HorizontalPadding
import app.ui.theme.HyperColors
import java.io.File

internal object VehicleSheetContent {
  @Composable
  fun content(
      timeState: State<Long>,
      parkPhotoFile: File,
      context: Context,
      scope: CoroutineScope,
      repository: ConfigRepository,
  ) {
    val remaining = timeState.value
    // Recreated only when context, scope or repository changes. Each tap launches a separate clear
    // call.
    val onClear: () -> Unit = remember(context, scope, repository) {
      { scope.launch { repository.clearParking(context) } }
    }
    ParkingCard(parkPhotoFile, remaining, onClear, null)
  }

  @Composable
  fun sentinelDetail(
      colors: HyperColors,
      viewModel: SentinelViewModel,
      selectedTab: MutableIntState,
      sentinelState: State<SentinelUiState>,
      previewImage: MutableState<PreviewImage?>,
  ) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = HorizontalPadding)) {
      Text(
          text = "\u54e8\u5175\u8be6\u60c5",
          color = colors.textPrimary,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
      )
      Spacer(modifier = Modifier.height(8.dp))
      // Both the tab row and the when below read selectedTab, so a change to it recomposes both.
      TabRow(selectedTabIndex = selectedTab.intValue) {
        SentinelTabs(sentinelState, viewModel, selectedTab)
      }
      Spacer(modifier = Modifier.height(8.dp))
      // Tab 0 lists alerts, tab 1 lists park photos.
      when (selectedTab.intValue) {
        // Values remembered in one branch are dropped while the other tab is shown and created
        // again when it returns.
        0 -> {
          val state = sentinelState.value
          // Bound references are remembered per view model, so the lists get the same function
          // instance across recompositions.
          val loadAlertImages: (SentinelAlertItem) -> Unit = remember(viewModel) { viewModel::loadAlertImages }
          val onImageClick: (PreviewImage) -> Unit = remember { { image -> previewImage.value = image } }
          SentinelAlertList(state, loadAlertImages, onImageClick)
        }
        1 -> {
          val state = sentinelState.value
          val loadParkPhotos: () -> Unit = remember(viewModel) { viewModel::loadParkPhotos }
          val onImageClick: (PreviewImage) -> Unit = remember { { image -> previewImage.value = image } }
          ParkPhotoList(state, loadParkPhotos, onImageClick)
        }
        else -> {}
      }
      Spacer(modifier = Modifier.height(24.dp))
    }
    // The dialog sits outside the Column and shows whenever previewImage is non-null. An image
    // click in either list sets it.
    val image = previewImage.value
    if (image != null) {
      // Dismissing sets previewImage back to null, which removes the dialog on the next
      // composition.
      val onDismiss: () -> Unit = remember { { previewImage.value = null } }
      ImagePreviewDialog(image, onDismiss)
    }
  }
}
