/*
 * Logs in against the cloud server and edits the vehicle screen's card grid. One test deletes the
 * tyre card, checks that the stored comma-separated layout holds -TYRES, then adds the card back
 * and expects TYRES last. The other checks that a car with no sentinel status starts with the
 * sentinel card hidden but pinned, while the charge card stays. Each test clears the stored layout
 * first.
 */
package vehicle.ui

import app.control.loginThroughTheApp
import app.dashboard.Slot
import app.sync.ConfigRepository
import app.sync.PreferenceKeys
import com.my.mg.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.cloud.CloudServer

/** Editing the card layout: a deleted card is saved as hidden and can be added back. */
@RunWith(RobolectricTestRunner::class)
class CardLayoutTest {
    private val cloud = CloudServer(commandDelayMs = 0)

    @Before
    fun setUp() {
        val port = cloud.start()
        runBlocking {
            ConfigRepository.get(RuntimeEnvironment.getApplication()).api
                .edit {
                    it[PreferenceKeys.vehicleBaseUrlKey] = "http://127.0.0.1:$port/"
                    // The settings store outlives a test: start each from the default layout.
                    it.remove(PreferenceKeys.cardLayoutV1Key)
                }
        }
    }

    @After
    fun tearDown() = cloud.stop()

    /**
     * The raw layout string, empty when none is stored: slot names separated by commas, where a
     * leading minus marks a hidden card.
     */
    private fun layout() = ConfigRepository.get(RuntimeEnvironment.getApplication()).api
        .readValue(PreferenceKeys.cardLayoutV1Key, "") as String

    @Test
    fun deletedCardIsSavedHiddenAndCanBeAddedBack() {
        val screen = loginThroughTheApp(cloud)
        // These settles let the grid draw after login, and the layout save after 完成, before either
        // is read.
        screen.settle(1000)
        screen.longPress("胎压")
        screen.click("删除 TYRES")
        screen.click("完成")
        screen.settle(500)
        assertFalse(screen.texts().toString(), "胎压" in screen.texts())
        // Splitting on commas makes the whole entry -TYRES match, not just a substring of the
        // string.
        assertTrue(layout(), "-TYRES" in layout().split(","))

        screen.longPress("车门车窗")
        screen.click("添加卡片")
        screen.click("胎压")
        screen.click("完成")
        screen.settle(500)
        // Added back at the end of the grid (below the fold on this screen).
        assertTrue(layout(), layout().split(",").last() == "TYRES")
    }

    @Test
    fun cardOfAFunctionTheCarLacksStartsHidden() {
        // No sentinel status: the login sync stores has_sentinel = false.
        cloud.vehicle.sentinel = cloud.vehicle.sentinel.copy(sentinelStatus = null)
        val screen = loginThroughTheApp(cloud)
        screen.settle(1000)
        val store = (screen.activity as MainActivity).mainViewModel.slotStore
        assertTrue(store.slots.value.toString(), Slot.SENTINEL !in store.slots.value && Slot.SENTINEL in store.pinnedSlots.value)
        // The charge card, which the car supports, stays on the grid.
        assertTrue(store.slots.value.toString(), Slot.CHARGE_CONTROL in store.slots.value)
    }
}
