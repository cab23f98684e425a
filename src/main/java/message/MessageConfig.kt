package message

import kotlinx.serialization.Serializable

/**
 * 远程消息配置（message.json）；应用尚未读取其中的字段。
 */
@Serializable
class MessageConfig
