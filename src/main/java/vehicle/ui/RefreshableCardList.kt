/*
 * Builds the dashboard body inside a BoxScope: a full-size column holding an optional error
 * message and a two-column lazy grid of cards. Before emitting the grid, it walks draggableCards
 * and hands narrow cards to CardPairs.flush, which fills a map keyed by card. That map, the card
 * list and the many state holders then go to VehicleGridContent, which supplies the grid's item
 * content. The content lambda is kept in the slot table and rebuilt only when a checked input
 * changes. The column node is opened first and closed last, and the error text and the grid are
 * emitted as its children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package vehicle.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.control.VehicleUiState
import com.my.mg.feature.vehicle.data.model.VehicleData
import com.my.mg.feature.vehicle.data.model.VehicleState
import com.my.mg.feature.vehicle.data.model.VehicleValue
import app.sync.ConfigRepository as DashboardController
import app.reorder.ReorderState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import app.dashboard.Slot as CardItem
import app.main.MainViewModel as CardLayoutManager
import app.ui.theme.HorizontalPadding
import app.ui.theme.HyperColors

/**
 * Most fields are forwarded unchanged to VehicleGridContent. onCardClick is the LazyGridState
 * handed to the grid, and errorMessage alone drives the error text.
 */
class RefreshableCardList(
    val draggableCards: SnapshotStateList<CardItem>,
    val onCardClick: LazyGridState,
    val vehicleValue: VehicleValue?,
    val valueState: State<VehicleUiState>,
    val vehicleData: VehicleData?,
    val selectedState: State<String?>,
    val onRefresh: () -> Unit,
    val vehicleState: VehicleState?,
    val errorState: State<String?>,
    val loadingState: State<List<String>>,
    val coroutineScope: CoroutineScope,
    val listState: DashboardController,
    val dialogState: MutableState<Boolean>,
    val navigator: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val context: Context,
    val showDeleteDialog: State<Boolean>,
    val showDetails: State<Boolean>,
    val cardList: CardLayoutManager,
    val isSelectMode: State<Long>,
    val isSelectAll: State<Boolean>,
    val imageFile: File,
    val photoUri: ReorderState,
    val viewModel: HapticFeedback,
    val appTheme: HyperColors,
    val errorMessage: State<String?>,
    val title: String,
    val isOffline: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The body runs unless (changed and 17) equals 16 while the composer is skipping. For example,
     * changed = 16 with skipping true skips, while changed = 0 always composes.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val boxScope = p1 as BoxScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        if ((changed and 17) != 16 || !composer.skipping) {
            val fillMaxSize = Modifier.fillMaxSize()
            // The column uses the default measure policy, so the error text, spacer and grid stack
            // from top to bottom.
            val columnPolicy = DefaultColumnMeasurePolicy
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(fillMaxSize)
            val constructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                composer.updateRememberedValue(keyHash)
                composer.apply(keyHash, setKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            // The error block sits in its own replace group, so it can appear or vanish without
            // shifting the grid's slots.
            composer.startReplaceGroup(286789037)
            // A null message emits nothing. Otherwise the text gets the shared horizontal padding,
            // and a 12 dp spacer separates it from the grid.
            if (errorMessage.value as String? != null) {
                val message = errorMessage.value as String
                val horizontalPadding = HorizontalPadding
                val modifierCompanion = Modifier
                CardComposables.errorText(
                    message,
                    modifierCompanion.padding(horizontal = horizontalPadding),
                    composer,
                    0
                )
                CardComposables.spacer(modifierCompanion.height(12.dp), composer, 0)
            }
            composer.endReplaceGroup()
            val cards = draggableCards
            // Pair up narrow cards; wide cards (span >= 2) close the current pair and stay alone
            val list = ArrayList<CardItem>()
            // The map is created afresh each time this body runs and is filled only through
            // CardPairs.flush.
            val destination = LinkedHashMap<CardItem, Any>()
            val iterator = cards.listIterator()
            while (iterator.hasNext()) {
                val cardItem = iterator.next() as CardItem
                // A card with span 2 or more triggers a flush and is never added to list. For
                // spans 1, 1, 2, 1, the first two are added and then flushed, the third flushes
                // again and is skipped, and the fourth waits in list for the final flush.
                if (cardItem.span >= 2) {
                    CardPairs.flush(list, destination)
                    continue
                }
                // This is reached only if the previous flush left two cards in list.
                if (list.size == 2) {
                    CardPairs.flush(list, destination)
                }
                list.add(cardItem)
                if (list.size == 2) {
                    CardPairs.flush(list, destination)
                }
            }
            // The final flush runs once after the loop, whether list holds a trailing card or
            // nothing.
            CardPairs.flush(list, destination)
            val cells = GridCells.Fixed(2)
            // weight(1) from ColumnScopeInstance gives the grid whatever height remains after the
            // error text and spacer.
            val gridModifier = with(ColumnScopeInstance) { Modifier.weight(1.0f) }
                .fillMaxWidth(1.0f)
                .padding(horizontal = HorizontalPadding)
            val spacing = 12f
            val horizontalSpacing = Arrangement.spacedBy(spacing.dp)
            val verticalSpacing = Arrangement.spacedBy(spacing.dp)
            composer.startReplaceGroup(286828112)
            // Each checked input, or an empty slot on first composition, causes a new
            // VehicleGridContent to be built. An input added to VehicleGridContent needs its own
            // check here, or a change to that input alone reuses the old lambda.
            var invalid = composer.changed(vehicleValue)
            invalid = invalid or composer.changed(valueState)
            invalid = invalid or composer.changed(vehicleData)
            invalid = invalid or composer.changed(selectedState)
            invalid = invalid or composer.changed(onCardClick)
            invalid = invalid or composer.changed(onRefresh)
            invalid = invalid or composer.changed(vehicleState)
            invalid = invalid or composer.changed(errorState)
            invalid = invalid or composer.changed(loadingState)
            invalid = invalid or composer.changedInstance(coroutineScope)
            invalid = invalid or composer.changedInstance(listState)
            invalid = invalid or composer.changed(dialogState)
            invalid = invalid or composer.changedInstance(navigator)
            invalid = invalid or composer.changedInstance(context)
            invalid = invalid or composer.changed(showDeleteDialog)
            invalid = invalid or composer.changed(showDetails)
            invalid = invalid or composer.changedInstance(cardList)
            invalid = invalid or composer.changed(isSelectMode)
            invalid = invalid or composer.changed(isSelectAll)
            invalid = invalid or composer.changedInstance(imageFile)
            invalid = invalid or composer.changed(photoUri)
            invalid = invalid or composer.changedInstance(viewModel)
            invalid = invalid or composer.changedInstance(destination)
            invalid = invalid or composer.changed(appTheme)
            var gridContent = composer.rememberedValue()
            if (invalid || gridContent === Composer.Empty) {
                gridContent = VehicleGridContent(
                    cards,
                    title,
                    vehicleValue,
                    vehicleData,
                    isOffline,
                    onCardClick,
                    onRefresh,
                    vehicleState,
                    coroutineScope,
                    listState,
                    navigator,
                    context,
                    cardList,
                    valueState,
                    selectedState,
                    errorState,
                    loadingState,
                    dialogState,
                    showDeleteDialog,
                    showDetails,
                    isSelectMode,
                    isSelectAll,
                    imageFile,
                    photoUri,
                    viewModel,
                    destination,
                    appTheme,
                )
                composer.updateRememberedValue(gridContent)
            }
            val content = gridContent as (LazyGridScope) -> Unit
            composer.endReplaceGroup()
            // The grid gets two fixed columns, the weighted modifier, onCardClick as its state, 12
            // dp spacing in both directions and the remembered content.
            CardComposables.grid(
                cells,
                gridModifier,
                onCardClick,
                verticalSpacing,
                horizontalSpacing,
                content,
                composer,
                1769472
            )
            // Closes the column node, which owns everything emitted above.
            composer.endNode()
        } else {
            // Skipping leaves the previous column and grid untouched.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
