/*
 * Serializable request body holding token, content and message strings; internal to its module.
 */
package com.my.mg.core.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class GiteeLogUploadReq(
    val access_token: String,
    val content: String,
    val message: String,
)
