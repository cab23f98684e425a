/*
 * Launches the parking-alert activity with a fingerprint extra and a pending alert text, presses
 * its 确认 button, then polls the stored settings until that fingerprint is recorded as the
 * acknowledged one. StateProvider.textFlow is shared app state, so the test fills it before the
 * activity starts and afterwards checks that confirming cleared it to null.
 */
package app.alert

import android.content.Intent
import app.alert.ui.StateProvider
import app.control.waitFor
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.subsystem.parkingalert.ParkingAlertActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.AppScreen

/** Confirming the parking-alert page records the alert as acknowledged in the key service. */
@RunWith(RobolectricTestRunner::class)
class ParkingAlertTest {
    @Test
    fun confirmingTheAlertStoresItsFingerprintAsAcknowledged() {
        val app = RuntimeEnvironment.getApplication()
        val repo = ConfigRepository.get(app)
        // The repository is loaded before the activity is built, so the page and the later
        // readValue work on the same loaded settings.
        runBlocking { repo.load(app) }
        StateProvider.textFlow.value = "您的车辆疑似违停，请尽快挪车。"
        val intent = Intent(app, ParkingAlertActivity::class.java).putExtra(ParkingAlertActivity.EXTRA_FINGERPRINT, "fp-1")
        val screen = AppScreen(Robolectric.buildActivity(ParkingAlertActivity::class.java, intent).setup()).apply { settle() }

        // The page sends its confirm to the key service, which Android (the host) runs.
        screen.click("确认")
        // waitFor polls because the write goes through the key service and isn't done when the
        // click returns; a read straight after the click could still see the empty default.
        screen.waitFor("acknowledged") {
            repo.api.readValue(PreferenceKeys.parkingAlertLastAcknowledgedFingerprintKey, "") == "fp-1"
        }
        assertNull(StateProvider.textFlow.value)
    }
}
