/*
 * Builds a kotlinx Json instance from a configuration lambda.
 */
package app.serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

object Formats {
    /** 按 [configure] 配置一个 Json 实例。 */
    fun createJson(configure: JsonBuilder.() -> Unit): Json = Json(builderAction = configure)
}
