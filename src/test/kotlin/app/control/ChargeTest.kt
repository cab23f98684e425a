package app.control

import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** Charge data and charge control through the charge view model. */
@RunWith(RobolectricTestRunner::class)
class ChargeTest {
    private val cloud = CloudServer(commandDelayMs = 0)
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking { ConfigRepository.get(app).api.edit { it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/" } }
    }

    @After
    fun tearDown() = cloud.stop()

    @Test
    fun chargeDataAndStartingACharge() {
        val screen = loginThroughTheApp(cloud)
        val vm = ChargeViewModel(app)
        vm.loadChargeData()
        screen.waitFor("charge data") { vm.uiState.value.chargeData != null }
        assertEquals(80.5, vm.uiState.value.chargeData!!.batteryRemainingPercent!!, 0.01)
        assertEquals(0, vm.uiState.value.chargeData!!.chargeSwitch)

        vm.chargeControl(mapOf("chargeSwitch" to 1))
        screen.waitFor("charging") { !vm.uiState.value.isControlInProgress }
        assertTrue(cloud.vehicle.charging)
        assertEquals(1, vm.uiState.value.chargeData!!.chargeStatus)
        assertEquals("充电指令已下发", vm.messages.replayCache.last())
    }
}
