package com.my.mg.core.network.model

import kotlinx.serialization.Serializable

/**
 * 错误响应
 */
@Serializable
data class ErrResp(
    val code: String? = null,
    val msg: String? = null
)
