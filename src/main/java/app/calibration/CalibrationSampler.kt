/*
 * Runs one 12-second Bluetooth signal sampling window for the current calibration step and turns
 * the collected values into a threshold. run checks readiness and authentication, installs an
 * empty CalibrationSamples on the calibrator, subscribes a ProximityCallback that fills it and
 * updates the live signal and sample count, then polls progress until the window ends. A
 * step-dependent percentile becomes the threshold, and the spread from the 10th to the 90th
 * percentile checks stability. isReady works as the run flag and is cleared on every exit except
 * scope cancellation.
 */
package app.calibration

import android.content.Context
import androidx.compose.runtime.MutableState
import bluetooth.BluetoothKeyManager
import bluetooth.SignalConsumer
import calibration.CalibrationError
import calibration.CalibrationOutcome
import calibration.CalibrationResult
import calibration.CalibrationSamples
import calibration.RssiCalibrator
import calibration.VehicleState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import logging.AppLogger
import panels.formatValue
import proximity.ProximityCallback
import kotlin.math.round

class CalibrationSampler(
    private val calibrator: RssiCalibrator,
    private val context: Context,
    private val isReady: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
    private val currentStep: MutableState<VehicleState2>,
    private val progress: MutableState<Float>,
    private val sampleCount: MutableState<Int>,
    private val latestSignal: MutableState<Int?>,
    private val unlockResult: MutableState<CalibrationResult?>,
    private val positionResult: MutableState<CalibrationResult?>
) {
    /**
     * Does nothing unless the caller has set isReady; each failing check below clears it so the UI
     * can offer a retry.
     */
    suspend fun run(scope: CoroutineScope) {
        if (!this.isReady.value) {
            return
        }

        if (!BluetoothKeyManager.connectionState.value.isAuthenticated) {
            AppLogger.warn("ProximityCalibration", "采样被拒绝：蓝牙尚未认证")
            this.statusMessage.value = "蓝牙尚未认证，请先让数字钥匙连接车辆"
            this.isReady.value = false
            return
        }

        AppLogger.info("ProximityCalibration", "开始采样：step=" + this.currentStep.value + ", 窗口=12000ms")
        // The step captured here later picks the percentile and decides which calibrator field
        // receives the result.
        this.calibrator.step = this.currentStep.value

        val samples = CalibrationSamples()
        this.calibrator.samples = samples

        // Clears the buffers so the window starts with no values, whatever state the new samples
        // object begins in.
        val pipeline = samples.pipeline
        pipeline.samples.clear()
        pipeline.flag = false
        samples.values.clear()
        samples.last = null

        this.progress.value = 0.0f
        this.sampleCount.value = 0
        this.statusMessage.value = null

        // If the manager cannot be obtained, the run ends with a message before any subscription
        // exists, so nothing needs closing.
        val controlManager = try {
            BluetoothKeyManager.getInstance(this.context.applicationContext)
        } catch (e: Exception) {
            this.statusMessage.value = "蓝牙管理器未初始化，请重试"
            this.isReady.value = false
            return
        }

        val callback = ProximityCallback(
            scope,
            this.calibrator,
            this.latestSignal,
            this.sampleCount,
            2
        )
        val subscription = controlManager.subscribe(SignalConsumer.CALIBRATION_GUIDE, callback)

        var interrupted = false
        val startTime = System.currentTimeMillis()
        // Sample for up to 12 seconds, polling every 50 ms.
        try {
            while (scope.isActive) {
                // Losing authentication mid-window marks the run interrupted, and the partial
                // samples are then discarded.
                if (!BluetoothKeyManager.connectionState.value.isAuthenticated) {
                    interrupted = true
                    break
                }
                val elapsed = System.currentTimeMillis() - startTime
                // At 6000 ms elapsed, progress is 0.5; the clamp keeps a late tick past 12000 ms
                // at 1.0.
                this.progress.value = (elapsed.toFloat() / 12000L).coerceIn(0.0f, 1.0f)
                if (elapsed >= 12000L) {
                    break
                }
                delay(50L)
            }
        } finally {
            // Closed in finally so the callback stops feeding samples on timeout, on lost
            // authentication, on cancellation and on an exception thrown by delay.
            subscription.close()
        }

        // On cancellation no UI state is touched and isReady stays as it was.
        if (!scope.isActive) {
            return
        }

        if (interrupted) {
            AppLogger.warn("ProximityCalibration", "采样中断：蓝牙连接断开，本次测量未应用")
            this.statusMessage.value = "蓝牙连接中断，本次测量未应用，请连接后重试"
            this.isReady.value = false
            return
        }

        // The percentile used as threshold depends on the calibration step.
        val fraction = when (this.calibrator.step) {
            VehicleState2.UNLOCK_POSITION -> 0.7f
            VehicleState2.LOCK_POSITION -> 0.3f
            null -> 0.5f
        }
        val collected = this.calibrator.samples
        val values = collected.values
        // Too few values gives a null result, so the shortfall message built later carries no
        // count.
        val outcome = if (values.size < collected.minSamples) {
            CalibrationOutcome(null, CalibrationError.NOT_ENOUGH_SAMPLES)
        } else {
            val sorted = values.sorted()
            val threshold = CalibrationSamples.percentile(fraction, sorted)
            // Spread is p90 minus p10: for example, p90 of -55 and p10 of -70 give 15. Above
            // maxSpread the result is still built but flagged SIGNAL_UNSTABLE, so it is not
            // applied.
            val spread = CalibrationSamples.percentile(0.9f, sorted) - CalibrationSamples.percentile(0.1f, sorted)
            if (spread > collected.maxSpread) {
                // kotlin.math.round rounds halves to even, so a threshold of -67.5 becomes -68.0.
                CalibrationOutcome(CalibrationResult(round(threshold), spread, values.size), CalibrationError.SIGNAL_UNSTABLE)
            } else {
                CalibrationOutcome(CalibrationResult(round(threshold), spread, values.size), null)
            }
        }

        val error = outcome.error
        val result = outcome.result
        // Only error-free results are stored on the calibrator; null step stores nothing.
        if (error == null) {
            when (this.calibrator.step) {
                VehicleState2.UNLOCK_POSITION -> this.calibrator.unlockResult = result
                VehicleState2.LOCK_POSITION -> this.calibrator.lockResult = result
                null -> {}
            }
        }

        val actualSamples = if (result != null) {
            result.sampleCount
        } else {
            0
        }
        AppLogger.info(
            "ProximityCalibration",
            "采样完成: step=" + this.currentStep.value +
                    ", 样本=" + actualSamples +
                    ", 阈值=" + (if (result != null) {
                result.mean
            } else {
                null
            }) +
                    ", spread=" + (if (result != null) {
                result.spread
            } else {
                null
            }) +
                    ", error=" + error
        )

        // An error leaves unlockResult and positionResult unchanged and only sets the message.
        when {
            error != null -> {
                this.statusMessage.value = when (error) {
                    CalibrationError.NOT_ENOUGH_SAMPLES -> {
                        val details = if (result != null) {
                            "（" + result.sampleCount + " 个）"
                        } else {
                            ""
                        }
                        "有效信号样本不足$details，请保持连接后重试"
                    }

                    CalibrationError.SIGNAL_UNSTABLE -> {
                        val details = if (result != null) {
                            "（" + formatValue(result.spread) + " dB）"
                        } else {
                            ""
                        }
                        "信号波动较大$details，请站稳并重试"
                    }
                }
            }

            // This uses currentStep.value rather than calibrator.step; any step other than
            // UNLOCK_POSITION lands in positionResult.
            this.currentStep.value == VehicleState2.UNLOCK_POSITION -> {
                this.unlockResult.value = result
                this.statusMessage.value = null
            }

            else -> {
                this.positionResult.value = result
                this.statusMessage.value = null
            }
        }

        this.isReady.value = false
    }
}
