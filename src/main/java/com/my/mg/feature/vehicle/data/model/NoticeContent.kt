package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.Serializable

/**
 * 通知内容（NoticeContent）。
 */
@Serializable
data class NoticeContent(
    val contentType: Int = -1,

    val noticeContent: String = "",

    val linkUrl: String = "",
)
