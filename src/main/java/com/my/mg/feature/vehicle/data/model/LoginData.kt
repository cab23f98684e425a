package com.my.mg.feature.vehicle.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 登录响应数据
 */
@Serializable
data class LoginData(
    /** 登录凭证 */
    val token: String,
    /** 用户ID */
    @SerialName("user_id")
    val userId: Long = 0,
    /** 用户名 */
    @SerialName("user_name")
    val userName: String = "",
    /** 用户昵称 */
    @SerialName("nick_name")
    val nickName: String? = null,
    /** 用户头像 URL */
    @SerialName("photo_url")
    val photoUrl: String? = null,
)
