// Stand-in for the Zendesk Chat SDK's chat log entries (zendesk.chat), which aren't served: what the
// chat client in Chat.kt keeps for each message and file the visitor sends.
package zendesk.chat

enum class ChatParticipant { VISITOR, AGENT, SYSTEM, TRIGGER }

enum class DeliveryStatus { PENDING, DELIVERED, FAILED }

/** Where the file is; nothing reads its name, size or type. */
class Attachment(val url: String)

open class ChatLog internal constructor(
    val id: String,
    val createdTimestamp: Long,
    val nick: String,
    val displayName: String,
    val chatParticipant: ChatParticipant,
    val type: Type,
    deliveryStatus: DeliveryStatus,
) {
    var deliveryStatus = deliveryStatus
        internal set

    enum class Type { MESSAGE, ATTACHMENT_MESSAGE }

    class Message internal constructor(id: String, createdTimestamp: Long, nick: String, displayName: String, val message: String) :
        ChatLog(id, createdTimestamp, nick, displayName, ChatParticipant.VISITOR, Type.MESSAGE, DeliveryStatus.DELIVERED)

    class AttachmentMessage internal constructor(id: String, createdTimestamp: Long, nick: String, displayName: String, val attachment: Attachment) :
        ChatLog(id, createdTimestamp, nick, displayName, ChatParticipant.VISITOR, Type.ATTACHMENT_MESSAGE, DeliveryStatus.PENDING)
}
