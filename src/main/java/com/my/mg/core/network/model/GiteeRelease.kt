/*
 * Serializable release record; every field has a default, so absent JSON keys decode as empty
 * values.
 */
package com.my.mg.core.network.model

import kotlinx.serialization.Serializable

@Serializable
data class GiteeRelease(
    val tag_name: String = "",
    val body: String = "",
    val assets: List<GiteeAsset> = emptyList(),
)
