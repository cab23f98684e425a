/*
 * Draws the calibration guide card: a fixed title and note, then one content panel chosen by a
 * prioritised when over hoisted state, then the action row for the current phase. The caller owns
 * all the state and passes it in as MutableState, so panels read the current values while the
 * remembered action objects hold the state holders themselves. The phases run from preparation
 * (showDetails false) through sampling and per-step results to the summary once calibrationData
 * exists.
 */
package app.calibration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bluetooth.StateUpdateAction
import calibration.CalibrationData
import calibration.CalibrationResult
import calibration.VehicleState2
import panels.CalibrationActions
import panels.CalibrationSummaryContent
import panels.PreparationActions
import panels.PreparationContent
import panels.SamplingProgressContent
import panels.StepInstructionContent
import panels.StepResultContent
import app.ui.theme.HyperColors
import theme.cardSurface

@Composable
fun CalibrationGuideScreen(
    colors: HyperColors,
    showDetails: Boolean,
    calibrationData: CalibrationData?,
    defaultMessage: String,
    onBack: () -> Unit,
    onNext: () -> Unit,
    preparationState: MutableState<PreparationState>,
    idleMessage: MutableState<String>,
    isSampling: MutableState<Boolean>,
    currentStep: MutableState<VehicleState2>,
    progress: MutableState<Float>,
    signalStrength: MutableState<Int?>,
    sampleTotal: MutableState<Int>,
    unlockResult: MutableState<CalibrationResult?>,
    lockResult: MutableState<CalibrationResult?>,
    statusMessage: MutableState<String?>,
    preparing: MutableState<Boolean>
) {
    Box(
        modifier = Modifier
            .width(340.dp)
            .cardSurface(24.dp, 8.dp)
            .padding(24.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "现场引导设置",
                color = colors.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "引导期间暂停自动解锁和落锁，只采集蓝牙信号，不会操作车辆。",
                color = colors.textSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp
            )

            Spacer(modifier = Modifier.height(18.dp))

            // Branches are checked top to bottom, so their order sets priority: preparation beats
            // sampling, sampling beats the summary, and so on. For example, showDetails true,
            // isSampling false, calibrationData null, step LOCK_POSITION and statusMessage null
            // falls through to the else branch and shows the instruction with defaultMessage.
            when {
                !showDetails -> PreparationContent(
                    preparationState.value,
                    idleMessage.value,
                    colors
                )

                isSampling.value -> SamplingProgressContent(
                    currentStep.value,
                    progress.value,
                    signalStrength.value,
                    sampleTotal.value,
                    colors
                )

                // Expects both unlockResult and lockResult to be set whenever calibrationData is
                // non-null; if either is null, this throws.
                calibrationData != null -> CalibrationSummaryContent(
                    calibrationData,
                    unlockResult.value!!,
                    lockResult.value!!,
                    colors
                )

                // On the unlock step with no result yet, statusMessage is passed as is, possibly
                // null, unlike the else branch, which falls back to defaultMessage.
                currentStep.value == VehicleState2.UNLOCK_POSITION &&
                        unlockResult.value == null -> StepInstructionContent(
                    currentStep.value,
                    showDetails,
                    statusMessage.value,
                    colors
                )

                // Only the unlock step has a per-step result view in this when; a lock step
                // reaches the else branch even after its result is set.
                currentStep.value == VehicleState2.UNLOCK_POSITION -> StepResultContent(
                    unlockResult.value!!,
                    statusMessage.value,
                    colors
                )

                else -> StepInstructionContent(
                    currentStep.value,
                    showDetails,
                    statusMessage.value ?: defaultMessage,
                    colors
                )
            }

            // No action row is drawn while sampling, so the user cannot start or confirm a step
            // mid-window.
            if (!showDetails) {
                Spacer(modifier = Modifier.height(20.dp))

                val state = preparationState.value
                // remember has no keys, so the action is built once and keeps the state holders
                // from the first composition; new MutableState instances passed in later would not
                // reach it.
                val onPrepare = remember { GuideStateAction(idleMessage, preparing, 0) }
                PreparationActions(state, onPrepare, onBack)
            } else if (!isSampling.value) {
                Spacer(modifier = Modifier.height(20.dp))

                val step = currentStep.value
                val unlock = unlockResult.value
                val lock = lockResult.value
                val onStart = remember { StateUpdateAction(statusMessage, 5, isSampling) }
                val onConfirm = remember {
                    // The confirm action is given the step, both result holders, the status
                    // message and the sampling flag to work on.
                    StepAdvanceAction(currentStep, unlockResult, lockResult, statusMessage, isSampling)
                }
                val onRetry = remember { GuideStateAction(currentStep, statusMessage, 1) }
                CalibrationActions(
                    step,
                    unlock,
                    lock,
                    calibrationData,
                    defaultMessage,
                    showDetails,
                    onStart,
                    onConfirm,
                    onRetry,
                    onNext,
                    onBack
                )
            }
        }
    }
}
