/*
 * Renders a vehicle status card in Compose. It has a title row with an optional refresh button, a
 * row of feature status items, optional toggle and report buttons, a vehicle image and a tyre
 * gauge. buildFeatureItem turns one feature key and the vehicle inputs into a label, an on flag
 * and a dimmed flag, and the panel calls it once for each active key. In detail mode each item
 * gets move and remove controls. Every edit builds a new key list and passes it to
 * FeatureOrderWriter.write without changing activeFeatures, so a new order shows only once the
 * caller passes it back.
 */
package app.bluetooth

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.features.FeatureOrderWriter
import app.ui.common.extraColors
import app.ui.common.rememberPressed
import app.ui.icons.RemoveIcon
import app.ui.theme.DimensionTokens
import app.ui.theme.LocalThemeStyle
import app.sync.ThemeStyle
import app.ui.theme.dimmed
import app.ui.theme.glassCard
import app.ui.theme.glassCardPressed
import app.ui.widgets.AppToggle
import app.ui.widgets.ReportButton
import app.ui.widgets.StatusItem
import app.ui.widgets.TyreGaugeBinder
import app.ui.widgets.UrlWebView
import com.my.mg.feature.vehicle.data.model.VehicleState

/**
 * The full set of known keys, in the order used for the add links: any key missing from
 * activeFeatures is offered for adding in detail mode.
 */
val featureKeys = listOf("LOCK", "WINDOW", "CHARGE")

// Label, on-state and dimmed flag for a feature key, or null when the feature has nothing to show.
fun buildFeatureItem(key: String, fd: VehicleState?, round: Int?, remain: Int?, rcFuncValid: Boolean): Triple<String, Boolean, Boolean>? {
    // Each key reads only its own inputs. LOCK and WINDOW need fd and give null when it is null,
    // CHARGE ignores fd, and an unknown key gives null so the caller skips it.
    return when (key) {
        "LOCK" -> fd?.let { Triple(if (it.lock) "" else "", it.lock, false) }
        "WINDOW" -> fd?.let { f ->
            val allClosed = !f.driver_window && !f.passenger_window && !f.rear_left_window && !f.rear_right_window && !f.sunroof
            Triple(if (allClosed) "" else "", allClosed, false)
        }
        "CHARGE" -> {
            // A null round counts as 0, which goes into the first branch below.
            val pc = round ?: 0

            // For this code or any value of zero or less, the item exists only when rcFuncValid is
            // true and is then dimmed. The panel passes true only in detail mode, so elsewhere
            // this case shows no item.
            if (pc == 1009 || pc <= 0) {
                if (rcFuncValid) Triple("", true, true) else null
            } else {
                val mins = remain ?: 0
                // Integer division splits the minutes: a remain of 135 gives h 2 and m 15, and a
                // null remain gives 0 and 0.
                val h = mins / 60
                val m = mins % 60
                // The first matching case wins. Code 1002 hides any time. For other codes, 135
                // minutes uses both parts, 120 the hour-only form, 45 the minute-only form, and 0
                // the fallback.
                val t = when {
                    pc == 1002 -> ""
                    h > 0 && m > 0 -> "${h}${m}min"
                    h > 0 -> "$h"
                    m > 0 -> "${m}min"
                    else -> ""
                }
                // A positive charge code always yields an item that is on and not dimmed.
                Triple(t, true, false)
            }
        }
        else -> null
    }
}

/**
 * description is used as the image URL, and the three progress values go unchanged to the tyre
 * gauge.
 */
@Composable
fun VehicleFeaturesPanel(
    title: String,
    iconColor: Int?,
    progressValue: Int?,
    progressUnit: String?,
    percentage: Long?,
    description: String?,
    emptyTitleAsElectricity: Boolean,
    scrollState: LazyGridState,
    onClick: () -> Unit,
    vehicleState: VehicleState?,
    statusText: String?,
    roundState: Int?,
    remainingMinutes: Int?,
    activeFeatures: List<String>,
    onFeatureWrite: FeatureOrderWriter,
    showFeatureDetail: Boolean,
    vin: String?,
    showDrivingChart: Boolean,
    showTripReport: Boolean,
    onRefreshVin: (() -> Unit)?,
    showToggle: Boolean,
    toggleChecked: Boolean,
    toggleEnabled: Boolean,
    onToggleCheckedChange: () -> Unit,
) {
    val p = extraColors()
    val isGlass = LocalThemeStyle.current == ThemeStyle.GLASS
    val interactionSource = remember { MutableInteractionSource() }
    // Press tracking is on only for a non-glass style with a refresh action, because the glass
    // style uses the platform indication instead.
    val pressed = rememberPressed(interactionSource, !isGlass && onRefreshVin != null)

    // Each flag keeps its dialog or web view in the composition while true, and that view's close
    // action resets it.
    var showReportDialog by remember { mutableStateOf(false) }
    var showTripWeb by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    if (showReportDialog) {
        // The URL is rebuilt from vin on each recomposition while the view is open.
        val url = "https://adc-ngp.roewe.com.cn/mgecd/#/energyConsumptionDataMg?vin=$vin&code=4-2-1-6-0"
        UrlWebView(onClose = { showReportDialog = false }, essVin = "", url = url)
    }
    if (showTripWeb) {
        val url = "https://adc-ngp.roewe.com.cn/#/intelligentDrivingData?vin=$vin"
        UrlWebView(onClose = { showTripWeb = false }, essVin = "", url = url)
    }
    if (showConfirmDialog) {
        // The toggle never flips directly. AppToggle only opens this dialog, and
        // onToggleCheckedChange runs only on confirm, so dismissing leaves the state unchanged.
        AlertDialog(
            onDismissRequest = { showConfirmDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showConfirmDialog = false
                    onToggleCheckedChange()
                }) { Text("") }
            },
            dismissButton = { TextButton(onClick = { showConfirmDialog = false }) { Text("") } },
            title = { Text("") },
            text = { Text("") },
        )
    }
    Box(Modifier.fillMaxWidth().glassCard(DimensionTokens.cardRadius, 7.dp)) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A blank title falls back to one of two fixed labels, chosen by
                // emptyTitleAsElectricity.
                Text(if (title.isBlank()) if (emptyTitleAsElectricity) "" else "ROEWE" else title, modifier = Modifier.weight(1f), color = p.darkOnSurface, style = MaterialTheme.typography.titleLarge)
                // Non-glass styles swap to the pressed card background while pressed and pass a
                // null indication. The glass style keeps the plain card and the current
                // LocalIndication.
                if (onRefreshVin != null) Box(Modifier.size(36.dp).then(if (!isGlass && pressed) Modifier.glassCardPressed(12.dp, 1.5.dp) else Modifier.glassCard(12.dp, 1.5.dp)).clickable(interactionSource = interactionSource, indication = if (isGlass) LocalIndication.current else null, onClick = onRefreshVin), contentAlignment = Alignment.Center) { Icon(Icons.Rounded.Refresh, "刷新", Modifier.size(18.dp), tint = p.darkOnSurfaceVariant) }
            }
            Spacer(Modifier.height(8.dp))
            // Detail mode is the editor for order and membership. The other branch is read-only
            // and adds the toggle and report buttons.
            if (showFeatureDetail) {
                Column(Modifier.fillMaxWidth()) {
                    Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                        // i is the index in activeFeatures, not among shown items, so moves stay
                        // correct when a key yields null and is skipped.
                        activeFeatures.forEachIndexed { i, key ->
                            buildFeatureItem(key, vehicleState, roundState, remainingMinutes, true)?.let { (label, locked, off) ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Moving left removes at i and inserts at i - 1 on a copy. For
                                    // example, [LOCK, WINDOW, CHARGE] with i 2 gives [LOCK,
                                    // CHARGE, WINDOW]. The first item's arrow is faded and has no
                                    // click.
                                    Icon(Icons.Rounded.KeyboardArrowLeft, null, Modifier.size(16.dp).then(if (i > 0) Modifier.clickable { onFeatureWrite.write(activeFeatures.toMutableList().apply { add(i - 1, removeAt(i)) }) } else Modifier), tint = p.secondaryIcon.copy(alpha = if (i > 0) 1f else 0.3f))
                                    StatusItem(text = label, lockOn = locked, textColor = p.textPrimary, valueColor = p.textSecondary, modifier = if (off) Modifier.dimmed(0.6f) else Modifier)
                                    // removeAt runs before add, so the insert index refers to the
                                    // shortened list: i 0 on [LOCK, WINDOW, CHARGE] gives [WINDOW,
                                    // LOCK, CHARGE]. The last item's arrow is faded and has no
                                    // click.
                                    Icon(Icons.Rounded.KeyboardArrowRight, null, Modifier.size(16.dp).then(if (i < activeFeatures.size - 1) Modifier.clickable { onFeatureWrite.write(activeFeatures.toMutableList().apply { add(i + 1, removeAt(i)) }) } else Modifier), tint = p.secondaryIcon.copy(alpha = if (i < activeFeatures.size - 1) 1f else 0.3f))
                                    // List minus drops only the first occurrence of key.
                                    Icon(RemoveIcon, null, Modifier.size(14.dp).clickable { onFeatureWrite.write(activeFeatures - key) }, tint = p.textSecondary.copy(alpha = 0.7f))
                                }
                                Spacer(Modifier.width(6.dp))
                            }
                        }
                    }
                    // hidden keeps featureKeys order, and clicking one appends it to the end of
                    // activeFeatures.
                    val hidden = featureKeys.filterNot { it in activeFeatures }
                    if (hidden.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            hidden.forEach { f ->
                                val labelText = when (f) { "LOCK" -> ""; "WINDOW" -> ""; "CHARGE" -> ""; else -> "+ $f" }
                                Text(labelText, modifier = Modifier.clickable { onFeatureWrite.write(activeFeatures + f) }.padding(end = 12.dp), color = p.darkOnSurfaceVariant.copy(alpha = 0.7f), fontSize = 12.sp)
                            }
                        }
                    }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Without vehicle state, one placeholder item replaces all features, even a
                    // CHARGE item that could be built from round alone.
                    if (vehicleState != null) {
                        activeFeatures.forEach { key ->
                            buildFeatureItem(key, vehicleState, roundState, remainingMinutes, false)?.let { (label, locked) ->
                                StatusItem(text = label, lockOn = locked, textColor = p.textPrimary, valueColor = p.textSecondary)
                                Spacer(Modifier.width(8.dp))
                            }
                        }
                    } else {
                        StatusItem(text = "", lockOn = true, textColor = p.textPrimary, valueColor = p.textSecondary)
                    }
                }
                // The second row appears only if at least one control is shown. Each spacer is
                // added only when an earlier control sits before it.
                if (showToggle || showDrivingChart || showTripReport) {
                    Spacer(Modifier.height(6.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (showToggle) {
                            AppToggle(checked = toggleChecked, enabled = toggleEnabled, onClick = { showConfirmDialog = true })
                        }
                        if (showDrivingChart) {
                            if (showToggle) Spacer(Modifier.width(8.dp))
                            ReportButton("", p.darkOnSurfaceVariant, onClick = { showReportDialog = true })
                        }
                        if (showTripReport) {
                            if (showToggle || showDrivingChart) Spacer(Modifier.width(8.dp))
                            ReportButton("", p.darkOnSurfaceVariant, onClick = { showTripWeb = true })
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            // The image keeps a 16:9 ratio. The offset is passed as a lambda, so the panel itself
            // doesn't read the grid scroll offset while composing.
            VehicleImage(imageUrl = description, modifier = Modifier.fillMaxWidth().aspectRatio(1.7777778f), scrollOffset = { scrollState.firstVisibleItemScrollOffset })
            Spacer(Modifier.height(8.dp))
            // The gauge gets the progress inputs unchanged, including nulls.
            TyreGaugeBinder(progressValue = progressValue, progressUnit = progressUnit, percentage = percentage)
        }
    }
}
