package message

/** 远程消息里等待用户确认的一条；[id] 用于确认后清除。 */
data class PendingMessage(val id: String)
