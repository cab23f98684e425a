/*
 * Exercises the digital-key ProximityService against a BleCar that holds the same Bluetooth key as
 * a cloud vehicle. setUp grants notification and Bluetooth permissions, clears
 * VehicleBleController.instance, and saves the key with every unlock mode off. It then installs
 * the car into the app. Tests turn one mode on, start the service from the intent that
 * BleServiceController sends, and drive time with settle. They read the results from the car's
 * lock state and command list and from the text of the service's notification.
 */
package app.proximity

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import app.bluetooth.manage.VehicleBleController
import androidx.datastore.preferences.core.Preferences
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.bluetooth.service.ProximityService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.car.BleCar
import stubs.cloud.CloudServer

/** The digital key: the key service, its link to the stand-in car, shake and proximity unlock. */
@RunWith(RobolectricTestRunner::class)
class DigitalKeyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repo get() = ConfigRepository.get(app)
    /**
     * The vehicle only supplies its key; this CloudServer is never started.
     */
    private val key = CloudServer().vehicle.key
    private val car = BleCar(key)
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT)
        // instance is shared across tests, so it is reset before each one.
        VehicleBleController.instance = null
        runBlocking {
            repo.load(app)
            repo.saveBluetoothKey(key)
            repo.api.edit {
                it[PreferenceKeys.isDigitalKeyEnabledKey] = true
                it[PreferenceKeys.isAutoProximityUnlockKey] = false
                // Both unlock modes start off; a test turns on only the one it covers, through
                // turnOn.
                it[PreferenceKeys.isShakeUnlockEnabledKey] = false
            }
        }
        // The car is installed after the key is saved, and before any test starts the service.
        car.install(app)
    }

    private fun turnOn(setting: Preferences.Key<Boolean>) = runBlocking { repo.api.edit { it[setting] = true } }

    /** Starts the key service the way the app asks for it, and Android then runs it. */
    private fun startKeyService(): ServiceController<ProximityService> {
        BleServiceController.start(app, true)
        // The service is built from the very intent the app sent, so its extras reach
        // onStartCommand.
        val intent = shadowOf(app).nextStartedService
        return Robolectric.buildService(ProximityService::class.java, intent).create().startCommand(0, 1)
    }

    private fun status(): String? =
        notifications.getNotification(ProximityService.NOTIFICATION_ID)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    /**
     * Each pass advances the main looper by 16 ms and sleeps 5 ms. The loop stops only when both
     * the wall time has passed and the frames cover millis. For example, settle(1500) runs at
     * least 94 frames (1504 ms of looper time).
     */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        var frames = 0L
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            frames++
            Thread.sleep(5)
        } while (System.currentTimeMillis() < end || frames * 16 < millis)
    }

    @Test
    fun theKeyServiceShowsItsNotificationWhileItRuns() {
        val service = startKeyService()
        assertTrue(ProximityService.isRunning)
        val shown = notifications.getNotification(ProximityService.NOTIFICATION_ID)!!
        assertEquals("数字钥匙运行中", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Linked to the car, the service asks its lock state and shows it.
        settle(1500)
        assertEquals("车辆已上锁", status())

        BleServiceController.stop(app)
        // stop must send a stop intent aimed at ProximityService. destroy is called by hand
        // because Robolectric does not act on that intent.
        assertEquals(ProximityService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertFalse(ProximityService.isRunning)
        // Once the service is destroyed, its notification is gone.
        assertNull(notifications.getNotification(ProximityService.NOTIFICATION_ID))
    }

    @Test
    fun shakingUnlocksAndLocksTheCarOverBluetooth() {
        turnOn(PreferenceKeys.isShakeUnlockEnabledKey)
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is added before the service starts, so the service can find it when it
        // registers its listener.
        shadowOf(sensors).addSensor(accelerometer)
        fun shake() = shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 9.8f, 30f)).build()
        )
        startKeyService()
        settle(1500)

        shake()
        settle(1000)
        assertFalse(car.locked)
        assertEquals("车辆已解锁", status())

        settle(3000) // shakes closer than 3 s are one shake
        shake()
        settle(1000)
        assertTrue(car.locked)
        // Exactly two commands, unlock then lock, show that no shake was counted twice.
        assertEquals(listOf("UNLOCK_REQUEST", "LOCK_REQUEST"), car.commands)
        assertEquals("车辆已上锁", status())
    }

    @Test
    fun theCarComingNearUnlocksItAndGoingAwayLocksIt() {
        turnOn(PreferenceKeys.isAutoProximityUnlockKey)
        // At -100 the car starts out of range, so the service has no reason to unlock it.
        car.rssi = -100
        startKeyService()
        settle(2000)
        assertTrue(car.locked)
        // While the car is far away and already locked, the service sends nothing at all.
        assertEquals(emptyList<String>(), car.commands)

        car.rssi = -60 // past the unlock threshold (-87 dBm)
        settle(2000)
        assertFalse(car.locked)
        assertEquals("车辆已解锁", status())

        car.rssi = -100 // below the lock threshold (-90 dBm)
        settle(2000)
        assertTrue(car.locked)
        assertEquals(listOf("UNLOCK_REQUEST", "LOCK_REQUEST"), car.commands)
    }

    @Test
    fun withoutABluetoothKeyTheServiceSaysSoAndStops() {
        // Without a stored key the service cannot link, and it must say so.
        runBlocking { repo.api.edit { it.remove(PreferenceKeys.BLUETOOTH_KEY) } }
        val service = startKeyService()
        // Every posted notification is read, not just the one under NOTIFICATION_ID.
        val texts = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        assertTrue(texts.toString(), "不存在蓝牙钥匙，请确认车辆是否拥有蓝牙钥匙" in texts)
        // isStoppedBySelf is true only if the service stopped itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
