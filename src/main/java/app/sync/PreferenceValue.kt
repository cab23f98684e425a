/*
 * Serializable pair of a type tag and a JSON value for one backup entry, with a named object that
 * delegates to its generated serializer.
 */
package app.sync

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** 备份中的一项设置：类型名（string、boolean、int、long、float、double、stringSet）和值。 */
@Serializable
data class PreferenceValue(val type: String, val value: JsonElement)

object PreferenceValueSerializer : KSerializer<PreferenceValue> by PreferenceValue.serializer()
