/*
 * Draws two status cards: one for the driving range left from fuel and battery, and one for the
 * inside and outside temperature. Both get their palette from ImageViewer.colors() and wrap their
 * content in cardSurface with the shared corner radius and 16.dp padding. Each card stacks a
 * MenuProvider header with a small dot icon, a large value beside its unit, and a details area. A
 * weighted spacer at the end takes up any spare height. Null inputs show as a dash instead of a
 * number.
 */
package app.bluetooth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.ImageViewer
import app.ui.components.MenuProvider
import app.ui.theme.DimensionTokens
import app.ui.theme.cardSurface

/**
 * Used for the electric icon and text, and for the electric bar when the battery percentage is 30
 * or more.
 */
val ElectricRangeColor = Color(0xFF10B981)

/**
 * Used for the fuel icon and text, and for the fuel bar when the fuel percentage is 30 or more.
 */
val FuelRangeColor = Color(0xFF3B82F6)

/**
 * A source counts as active only when both its range and its percentage are above zero, and the
 * headline total adds up the active sources only. For example, fuelRange 400 with fuelLevel 50 and
 * electricRange 60 with electricLevel 250 gives electricPercent 25 and a total of 460, and the
 * electric bar is muted because 25 is below 30.
 */
@Composable
fun RangeSummary(modifier: Modifier, fuelRange: Int?, electricRange: Int?, electricLevel: Int?, fuelLevel: Int?) {
    val uiState = ImageViewer.colors()
    val accent = uiState.accent
    val muted = uiState.muted
    // the reported battery level divided by 10 gives the shown percentage
    val electricPercent = (electricLevel ?: 0) / 10
    // The fuel level is used as a percentage directly, with no scaling.
    val fuelPercent = fuelLevel ?: 0
    // Needing both values above zero means a range with a zero level, or a level with no range,
    // hides that source's row and leaves it out of the total.
    val electricActive = (electricRange ?: 0) > 0 && electricPercent > 0
    val fuelActive = (fuelRange ?: 0) > 0 && fuelPercent > 0
    // The !! cannot throw here, because an active flag is only true when its range is non-null.
    val fuelValue = if (fuelActive) fuelRange!! else 0
    val electricValue = if (electricActive) electricRange!! else 0
    val totalValue = fuelValue + electricValue
    // Both rules switch at the same point: below 30 the bar is muted, and at exactly 30 it takes
    // its own range color.
    val electricColor = if (electricPercent < 30) muted else ElectricRangeColor
    val fuelColor = if (fuelPercent >= 30) FuelRangeColor else muted
    // Unlike TemperatureSummary, this card does not add fillMaxHeight, so its height comes from
    // the caller's modifier and its content.
    Box(modifier = modifier.cardSurface(DimensionTokens.cardCornerRadius, 4.dp).padding(16.dp)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                MenuProvider(
                    title = "续航里程",
                    fontSize = 14,
                    icon = {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(uiState.textSecondary)
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                // A total of 0 only happens when neither source is active, and then a dash is
                // shown.
                Text(
                    text = if (totalValue > 0) totalValue.toString() else "—",
                    color = uiState.textPrimary,
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "km",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = uiState.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The label prints the raw electricRange next to the scaled percentage.
            if (electricActive) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(2131230820),
                        contentDescription = "纯电续航",
                        modifier = Modifier.size(12.dp),
                        tint = ElectricRangeColor
                    )
                    Text(
                        text = "${electricRange}km  ($electricPercent%)",
                        color = ElectricRangeColor,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The percentage is turned into a fraction and kept between 0 and 1, so a level of
                // 1200 (120%) draws a full bar instead of overflowing.
                LinearProgressIndicator(
                    progress = { (electricPercent / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                    color = electricColor,
                    trackColor = accent.copy(alpha = 0.6f)
                )
            }
            if (fuelActive) {
                // The gap is added only when an electric block sits above this one, so a fuel-only
                // card starts right under the total.
                if (electricActive) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(2131230914),
                        contentDescription = "纯油续航",
                        modifier = Modifier.size(12.dp),
                        tint = FuelRangeColor
                    )
                    Text(
                        text = "${fuelRange}km  ($fuelPercent%)",
                        color = FuelRangeColor,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                LinearProgressIndicator(
                    progress = { (fuelPercent / 100f).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth().height(4.dp).clip(CircleShape),
                    color = fuelColor,
                    trackColor = accent.copy(alpha = 0.6f)
                )
            }
            // Takes the leftover column height so the content stays pinned to the top of the card.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Shows the inside temperature to one decimal place and the outside temperature as a whole number;
 * either one shows a dash when null.
 */
@Composable
fun TemperatureSummary(modifier: Modifier, insideTemperature: Double?, outsideTemperature: Int?) {
    val uiState = ImageViewer.colors()
    // format uses the default locale, so the decimal mark can be a comma, and 21.0 shows as
    // "21.0".
    val insideText = insideTemperature?.let { "%.1f".format(it) } ?: "—"
    val outsideText = outsideTemperature?.toString() ?: "—"
    // fillMaxHeight lets this card stretch to the height its parent gives it.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .cardSurface(DimensionTokens.cardCornerRadius, 4.dp)
            .padding(16.dp)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                MenuProvider(
                    title = "车内温度",
                    fontSize = 14,
                    icon = {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(uiState.textSecondary)
                        )
                    }
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = insideText,
                    color = uiState.textPrimary,
                    style = MaterialTheme.typography.headlineMedium
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "°C",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = uiState.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "车外",
                    color = uiState.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The unit is always added, so a null outside temperature shows as "—°C".
                Text(
                    text = outsideText + "°C",
                    color = uiState.textPrimary,
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // Fills the remaining height so the rows above stay at the top.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
