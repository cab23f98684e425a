package app.control

import android.graphics.Bitmap
import com.my.mg.feature.vehicle.data.model.ParkPhotosData
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem

/**
 * 哨兵页状态：哨兵开关、告警列表（每条告警的现场图片按 alertTime 存在 [alertImages]）、
 * 停车环境图片（[parkPhotosData] 为压缩包地址，[parkBitmap] 为拼好的图）。
 */
data class SentinelUiState(
    val isAlertsLoading: Boolean = false,
    val isStatusLoading: Boolean = false,
    val sentinelOn: Boolean = false,
    val alertList: List<SentinelAlertItem> = emptyList(),
    val isParkPhotosLoading: Boolean = false,
    val parkPhotosData: ParkPhotosData? = null,
    val isControlInProgress: Boolean = false,
    val alertImages: Map<Long, Bitmap> = emptyMap(),
    val parkBitmap: Bitmap? = null,
    val error: String? = null,
)
