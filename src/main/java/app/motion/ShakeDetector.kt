/*
 * Between start and stop, onShake is called for every accelerometer sample whose total magnitude,
 * in units of standard gravity, exceeds the threshold. The sensitivity setting picks that
 * threshold.
 */
package app.motion

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * 加速度计摇一摇检测：合加速度超过灵敏度对应的阈值（以重力加速度计）即回调一次 [onShake]，
 * 去抖由调用方负责。[sensitivity] 为设置 shake_sensitivity 的序号：0 低、1 中、2 高。
 */
class ShakeDetector(
    context: Context,
    sensitivity: Int,
    private val onShake: () -> Unit,
) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Higher sensitivity means a lower threshold; any value other than 0 or 2 uses the middle 2.2
     * g.
     */
    private val thresholdG = when (sensitivity) {
        0 -> 2.7f
        2 -> 1.8f
        else -> 2.2f
    }

    /** 设备没有加速度计时返回 false。 */
    fun start(): Boolean {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        return sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Example: a phone at rest reads about 9.81 in total, so g is about 1.0, below every
        // threshold.
        val g = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (g > thresholdG) onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
