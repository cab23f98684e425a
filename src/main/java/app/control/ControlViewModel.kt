/*
 * Holds the sentinel page state and one-shot user messages. The alert, sentinel-status and
 * park-photo loads are handed to ControlStatusUpdater and CaseSuspendLambda, which write back
 * through the internal uiState and messages accessors. Alert and park pictures arrive as a zip.
 * Each entry is keyed by the text after the last '_' without ".jpg" and decoded into one bitmap: a
 * 2x2 grid of F, R, LH and RH, or a wider image with the LD view on the left. Each failure path
 * clears its progress or loading flag and posts a message.
 */
package app.control

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.lifecycle.AndroidViewModel
import app.sync.ConfigRepository
import com.my.mg.feature.vehicle.data.model.AuthMode
import com.my.mg.platform.crypto.EncryptionUtil
import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.vehicle.service.VehicleRepository
import androidx.lifecycle.viewModelScope
import com.my.mg.feature.vehicle.data.model.ParkPhotosData
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

class ControlViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Construction fails with IllegalStateException if the repository has not been initialised
     * first.
     */
    private val configRepository = ConfigRepository.instance
        ?: throw IllegalStateException("ConfigRepository 未初始化，请在 Application 中调用 init()")
    private val httpClient = OkHttpClient()
    private var authenticated = false

    private val _uiState = MutableStateFlow(
        SentinelUiState(
            false,
            false,
            false,
            emptyList(),
            false,
            null,
            false,
            emptyMap(),
            null,
            null,
        )
    )
    val uiStateFlow: StateFlow<SentinelUiState> = _uiState.asStateFlow()

    /**
     * With one replay slot and DROP_OLDEST, tryEmit never suspends or fails; a late collector
     * still receives the newest message, and older unread ones are dropped.
     */
    private val _messages = MutableSharedFlow<String>(replay = 1, extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val messageFlow: SharedFlow<String> = _messages.asSharedFlow()

    /** The names the sentinel bodies (ControlStatusUpdater, CaseSuspendLambda) write through. */
    internal val uiState get() = _uiState
    internal val messages get() = _messages

    /**
     * Returns null after clearing isControlInProgress and posting a message at whichever step
     * fails. The steps are: auth mode set, PIN present, random code fetched, encrypted password
     * accepted. The random code must be fetched before encryption because it is one of its inputs.
     */
    private suspend fun verifyControlPassword(): Any? {
        if (VehicleRepository.commandRepository.getAuthMode() == AuthMode.NONE) {
            _uiState.value = _uiState.value.copy(isControlInProgress = false)
            _messages.tryEmit("未开启任何认证方式，请在设置页配置控车密码或开启指纹验证")
            return null
        }
        val pin = VehicleRepository.getAuthPin(configRepository.getControlPin())
        if (pin.isEmpty()) {
            _uiState.value = _uiState.value.copy(isControlInProgress = false)
            _messages.tryEmit("控车密码未配置")
            return null
        }
        val randomResult = VehicleRepository.fetchVehicleStatus()
        if (!randomResult.isSuccess) {
            _uiState.value = _uiState.value.copy(isControlInProgress = false)
            _messages.tryEmit(randomResult.errorOrNull() ?: "获取随机码失败")
            return null
        }
        // Only reached after randomResult succeeded, so orNull is dereferenced with !!.
        val controlPassword = EncryptionUtil.encryption2String2(
            pin,
            configRepository.getModelName(),
            randomResult.orNull!!,
            configRepository.getFirmwareVersion(),
            configRepository.getVinCode(),
        )
        val cmdResult = VehicleRepository.fetchCommandStatus(controlPassword)
        if (!cmdResult.isSuccess) {
            _uiState.value = _uiState.value.copy(isControlInProgress = false)
            _messages.tryEmit(cmdResult.errorOrNull() ?: "控车密码错误")
            return null
        }
        return cmdResult.orNull
    }

    private fun decodeBitmap(data: ByteArray?): Bitmap? {
        if (data == null) return null
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    /**
     * Cells take the front image's size; the others are drawn unscaled at their corners. Example:
     * a 640x480 front gives a 1280x960 result with F top-left, R top-right, LH bottom-left and RH
     * bottom-right. Any missing or undecodable view returns null.
     */
    private fun composeQuadImage(images: Map<String, ByteArray>): Bitmap? {
        val front = decodeBitmap(images["F"]) ?: return null
        val rear = decodeBitmap(images["R"]) ?: return null
        val left = decodeBitmap(images["LH"]) ?: return null
        val right = decodeBitmap(images["RH"]) ?: return null

        val w = front.width
        val h = front.height
        val result = createBitmap(w * 2, h * 2)
        val canvas = Canvas(result)
        canvas.drawBitmap(front, 0f, 0f, null)
        canvas.drawBitmap(rear, w.toFloat(), 0f, null)
        canvas.drawBitmap(left, 0f, h.toFloat(), null)
        canvas.drawBitmap(right, w.toFloat(), h.toFloat(), null)
        return result
    }

    private fun composeWideImage(images: Map<String, ByteArray>): Bitmap? {
        val front = decodeBitmap(images["F"]) ?: return null
        val rear = decodeBitmap(images["R"]) ?: return null
        val left = decodeBitmap(images["LH"]) ?: return null
        val right = decodeBitmap(images["RH"]) ?: return null
        val dashboard = decodeBitmap(images["LD"]) ?: return null

        val w = front.width
        val h = front.height
        // Scale the "LD" image to the full grid height, keeping its aspect ratio
        val dashWidth = (h * 2.0 / dashboard.height * dashboard.width).toInt()
        val result = createBitmap(w * 2 + dashWidth, h * 2)
        val canvas = Canvas(result)
        canvas.drawBitmap(dashboard.scale(dashWidth, h * 2), 0f, 0f, null)
        canvas.drawBitmap(front, dashWidth.toFloat(), 0f, null)
        canvas.drawBitmap(rear, (dashWidth + w).toFloat(), 0f, null)
        canvas.drawBitmap(left, dashWidth.toFloat(), h.toFloat(), null)
        canvas.drawBitmap(right, (dashWidth + w).toFloat(), h.toFloat(), null)
        return result
    }

    private fun downloadImageArchive(url: String): Map<String, ByteArray> {
        val request = Request.Builder().url(url).build()
        // Blocking call; use closes the response after the body is fully read into memory.
        val archiveBytes = httpClient.newCall(request).execute().use { it.body!!.bytes() }
        val images = mutableMapOf<String, ByteArray>()

        val zip = ZipInputStream(ByteArrayInputStream(archiveBytes))
        var entry = zip.nextEntry
        while (entry != null) {
            // "cam_F.jpg" becomes "F"; a name without '_' is kept whole, and a repeated key
            // overwrites the earlier entry.
            val key = entry.name.substringAfterLast("_").removeSuffix(".jpg")
            images[key] = zip.readBytes()
            zip.closeEntry()
            entry = zip.nextEntry
        }
        zip.close()
        return images
    }

    // ============ 哨兵页 ============

    /** 告警列表。 */
    fun loadAlerts() {
        viewModelScope.launch { ControlStatusUpdater(ControlStatusUpdater.CONTROL_GET_ALERTS, this@ControlViewModel).run() }
    }

    /** 哨兵开关状态。 */
    fun loadSentinelStatus() {
        viewModelScope.launch { ControlStatusUpdater(ControlStatusUpdater.CONTROL_SENTINEL, this@ControlViewModel).run() }
    }

    /** 停车环境图片：取压缩包地址，下载并拼成一张图。 */
    fun loadParkPhotos() {
        viewModelScope.launch { CaseSuspendLambda(1, this@ControlViewModel).run(this) }
    }

    /** 一条告警的现场图片（压缩包里的四个视角拼成 2x2），存进 alertImages。 */
    fun loadAlertImages(item: SentinelAlertItem) {
        // Skips blank URLs and alerts already cached under their alertTime.
        if (item.fileUrl.isBlank() || item.alertTime in _uiState.value.alertImages) return
        // Runs on IO because the download and decode block.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null composite returns quietly, with no message and no cache entry.
                val bitmap = composeQuadImage(downloadImageArchive(item.fileUrl)) ?: return@launch
                // update retries atomically, so images finishing at the same time for different
                // alerts do not overwrite each other's entries.
                _uiState.update { it.copy(alertImages = it.alertImages + (item.alertTime to bitmap)) }
            } catch (e: Exception) {
                _messages.tryEmit("告警图片加载失败: ${e.message}")
            }
        }
    }

    /**
     * 下载停车环境图片压缩包并拼图：五个视角齐全时为带 LD 的宽图，否则为 2x2；结束时清掉加载标志。
     * 阻塞的网络调用，在 IO 线程调用。
     */
    fun composeWideImage(data: ParkPhotosData) {
        try {
            val images = downloadImageArchive(data.fileUrl)
            // Falls back to the 2x2 grid when the LD view or any other wide-image input is
            // missing.
            val bitmap = composeWideImage(images) ?: composeQuadImage(images)
            // A null bitmap is stored too, replacing any earlier park picture before the
            // incomplete-image message.
            _uiState.update { it.copy(parkBitmap = bitmap, isParkPhotosLoading = false) }
            if (bitmap == null) _messages.tryEmit("停车环境图片不完整")
        } catch (e: Exception) {
            _uiState.update { it.copy(isParkPhotosLoading = false) }
            _messages.tryEmit("停车环境图片下载失败: ${e.message}")
        }
    }
}
