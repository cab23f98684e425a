package com.my.mg.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 基础响应包装类
 */
@Serializable
data class BaseResponse<T>(
    @SerialName("req_id")
    val reqId: String? = null,
    @SerialName("err_resp")
    val errResp: ErrResp? = null,
    val data: T? = null
)
