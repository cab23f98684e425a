package com.my.mg.core.network.model

import kotlinx.serialization.Serializable

/**
 * Gitee 版本 APP 响应数据类
 */
@Serializable
data class GiteeAsset(
    val browser_download_url: String = "",
    val name: String = ""
)
