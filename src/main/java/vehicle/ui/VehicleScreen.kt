/*
 * Builds the vehicle screen as a pull-to-refresh box around the card grid. Edit controls, an
 * add-card sheet, a sentinel detail sheet and a scroll-to-top button are layered over the grid.
 * Vehicle data comes from MainViewModel's uiState, and settings come from the repository's data
 * flow, each mapped into its own state. The grid draws a local copy of slotStore's list: a drag
 * changes only that copy, and Done writes it back and saves. On first composition the stored
 * layout is reloaded and the vehicle is refreshed.
 */
package vehicle.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bluetooth.featureKeys
import app.control.AppViewModelFactory
import app.control.SentinelViewModel
import app.sentinel.PreviewImage
import app.common.PreferenceHolder
import app.bluetooth.AddRecordSheetContent
import app.dashboard.Slot
import app.main.MainViewModel
import app.reorder.ReorderState
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import app.sync.TransportProvider
import app.ui.theme.LightHyperColors
import app.ui.theme.ThemeColorKeys
import java.io.File
import kotlinx.coroutines.flow.map

/**
 * 车辆页：可下拉刷新的卡片网格（车辆卡片、停车照片、各状态卡片），滚动后出现“回到顶部”。
 * 哨兵卡片打开哨兵详情（底部弹出）。打开时刷新一次车况。长按卡片进入编辑：拖动把手排序、删除卡片、从“添加”里加回收起的卡片，
 * 布局存进设置。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VehicleScreen(viewModel: MainViewModel) = CompositionLocalProvider(ThemeColorKeys.localColors provides LightHyperColors) {
    val context = LocalContext.current
    val repository = remember { ConfigRepository.getInstance(context) }
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    val haptics = LocalHapticFeedback.current
    val uiState = viewModel.uiState.collectAsState()
    val message = viewModel.eventFlow.collectAsState()
    val store = viewModel.slotStore
    val editMode = viewModel.editMode
    val addSheet = remember { mutableStateOf(false) }

    // 网格上的卡片：跟着存下的布局走，拖动时先在这里换位，松手再存。
    val groups = remember { mutableStateListOf<Slot>() }
    // This effect is keyed on the stored list, so a new layout from load(), Done or the add sheet
    // replaces the local copy. The comparison skips the clear-and-refill when groups already
    // matches, for example right after Done copied groups into the store.
    LaunchedEffect(store.slots.value) {
        if (groups.toList() != store.slots.value) {
            groups.clear()
            groups.addAll(store.slots.value)
        }
    }
    // A new ReorderState is created only when gridState changes. canMove accepts keys that name a
    // Slot entry. onMove finds both indexes before removing anything, then removes the card and
    // inserts it at the target's index. Example: with A,B,C, moving A onto C gives i=0 and j=2;
    // removeAt(0) leaves B,C, and add(2, A) gives B,C,A. If either key is missing, its index is -1
    // and the list is left as it is.
    val reorderState = remember(gridState) {
        ReorderState(
            gridState,
            canMove = { key -> Slot.entries.any { it.name == key } },
            onMove = { from, to ->
                val i = groups.indexOfFirst { it.name == from }
                val j = groups.indexOfFirst { it.name == to }
                if (i >= 0 && j >= 0) groups.add(j, groups.removeAt(i))
            },
        )
    }

    // 设置里的车图、状态标记顺序与停车照片。
    val prefs = remember(repository) { repository.api.dataFlow as TransportProvider }
    val carImage = remember(prefs) { prefs.map { it[PreferenceKeys.carImageUrlKey] } }.collectAsState(null)
    val badges = remember(prefs) {
        // When the stored order parses to an empty list, featureKeys is used instead, both as the
        // initial value and afterwards.
        prefs.map { p -> PreferenceHolder.parse(p[PreferenceKeys.badgeOrderKey] ?: "").ifEmpty { featureKeys } }
    }.collectAsState(featureKeys)
    val parkingTime = remember(prefs) { prefs.map { it[PreferenceKeys.parkingPhotoUpdatedAtKey] ?: 0L } }.collectAsState(0L)
    val parkingFlag = remember(prefs) { prefs.map { it[PreferenceKeys.isParkingAlertEnabledKey] ?: false } }.collectAsState(false)
    // These values read uiState inside derivedStateOf, so their readers recompose only when the
    // derived value changes. isCharging is true only when charge_status equals 1, and it is false
    // whenever any link in the vehicle data chain is null.
    val statusText: State<String?> = remember { derivedStateOf { uiState.value.energyConsumptionText } }
    val isRefreshing = remember { derivedStateOf { uiState.value.isLoading } }
    val isCharging = remember { derivedStateOf { uiState.value.vehicleData?.data?.vehicle_value?.charge_status == 1 } }
    // The latest parking photo always sits at this fixed path under the app's files directory.
    val parkPhotoFile = remember { File(File(context.filesDir, "parking"), "parking_latest.jpg") }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    // 布局在登录同步写下哨兵/充电支持之后再读一次。
    LaunchedEffect(Unit) {
        store.load()
        viewModel.refresh()
    }

    val data = uiState.value.vehicleData?.data
    // Car name from settings, empty when unset.
    val title = repository.api.get(PreferenceKeys.carNameKey, "")
    PullToRefreshBox(isRefreshing = isRefreshing.value, onRefresh = { viewModel.refresh() }, modifier = Modifier.fillMaxSize()) {
        // The box's scope and the caller's composer are passed straight to RefreshableCardList.
        // Both the card list's refresh lambda and the pull gesture call viewModel.refresh, whose
        // isLoading flag drives the spinner.
        RefreshableCardList(
            groups, gridState, data?.vehicle_value, uiState, data, carImage, { viewModel.refresh() }, data?.vehicle_state,
            statusText, badges, scope, repository, editMode, launcher, context, isRefreshing, isCharging, viewModel,
            parkingTime, parkingFlag, parkPhotoFile, reorderState, haptics, ThemeColorKeys.localColors.current, message,
            title, false,
        ).invoke(this, currentComposer, 0)

        // 编辑卡片时：完成，或把收起的卡片加回网格。
        if (editMode.value) {
            Row(
                Modifier.align(Alignment.BottomStart).fillMaxWidth().horizontalScroll(rememberScrollState()).padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Done leaves edit mode and copies groups into slotStore before calling save(), so
                // the saved layout is the dragged order.
                Button(onClick = { editMode.value = false; store.slots.value = groups.toList(); store.save() }) { Text("完成") }
                // The add chip appears only when there are pinned slots that can be brought back.
                if (store.pinnedSlots.value.isNotEmpty()) {
                    AssistChip(onClick = { addSheet.value = true }, label = { Text("添加卡片") })
                }
            }
        }

        // 收起的卡片：底部弹窗里点一张，加回网格末尾。
        if (addSheet.value) {
            ModalBottomSheet(onDismissRequest = { addSheet.value = false }) {
                AddRecordSheetContent(
                    store.pinnedSlots.value,
                    { slot -> store.slots.value = groups.toList() + (slot as Slot); store.save() },
                    { addSheet.value = false },
                )
            }
        }

        // 哨兵卡片点开的详情：告警与停车照片。
        if (viewModel.sentinelSheet.value) {
            // The sentinel view model is requested only while the sheet is shown. The tab index
            // and preview image are remembered inside this branch, so they start fresh each time
            // the sheet opens.
            val sentinel: SentinelViewModel = viewModel(factory = AppViewModelFactory.getInstance(context, 0))
            val sentinelState = sentinel.uiStateFlow.collectAsState()
            val selectedTab = remember { mutableIntStateOf(0) }
            val previewImage = remember { mutableStateOf<PreviewImage?>(null) }
            ModalBottomSheet(onDismissRequest = { viewModel.sentinelSheet.value = false }) {
                VehicleSheetContent.sentinelDetail(ThemeColorKeys.localColors.current, sentinel, selectedTab, sentinelState, previewImage)
            }
        }

        // The button appears once the first visible item is past index 0 and hides again at the
        // top.
        val scrolled = remember { derivedStateOf { gridState.firstVisibleItemIndex > 0 } }
        Box(Modifier.align(Alignment.BottomEnd).padding(24.dp)) {
            AnimatedVisibility(visible = scrolled.value) {
                ScrollToTopButton(scope, gridState).invoke(this, currentComposer, 0)
            }
        }
    }
}
