package com.my.mg.feature.auth.data

import kotlinx.serialization.Serializable

/**
 * 图形校验 / 发送短信验证码（uais/1.1/graphicVerificationV2）的响应数据；
 * 成败由外层 BaseResponse 的 err_resp 表示，这里不读取任何字段。
 */
@Serializable
class VerifyGraphicRes
