/*
 * Wraps a code, optional message and payload; isSuccess accepts code 0 or 200, and errorMessage
 * gives fixed text for listed codes, else message.
 */
package com.my.mg.core.network.model

/**
 * API响应统一包装类
 * 可以在这里添加错误码映射、消息提取等逻辑
 */
data class ApiResult<T>(
    val code: Int,
    val message: String?,
    val data: T?
) {
    /**
     * 判断是否成功
     */
    val isSuccess: Boolean
        get() = code == 0 || code == 200
    
    /**
     * 获取错误消息
     */
    val errorMessage: String
        get() = when (code) {
            0, 200 -> "操作成功"
            400 -> "请求参数错误"
            // Listed codes always use this fixed text, so a server message sent with 401 is never
            // shown.
            401 -> "登录已过期，请重新登录"
            403 -> "无权限访问"
            404 -> "资源不存在"
            500 -> "服务器内部错误"
            502 -> "网关错误"
            503 -> "服务暂时不可用"
            504 -> "网关超时"
            else -> message ?: "未知错误 ($code)"
        }
}
