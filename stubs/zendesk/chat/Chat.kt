// Stand-in for the Zendesk Chat SDK (zendesk.chat), which isn't served. No chat service can be had
// here, so this client keeps the chat itself: sent messages and files become the visitor's chat
// logs, the department and the visitor's name are held, connect and disconnect change the connection
// status, the account status is what setAccountStatus sets (on connecting, the system property
// zendesk.account when it is given, e.g. -Dzendesk.account=ONLINE), and observers hear every change
// on the caller's thread until their scope is cancelled.
package zendesk.chat

import android.content.Context
import android.net.Uri
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File

object Chat {
    private var providers: Providers? = null

    /** Starts the client for an account; a second call for the same account keeps its chat. */
    fun init(context: Context, accountKey: String) {
        if (providers?.accountKey != accountKey) providers = Providers(accountKey)
    }

    /** Null until init. */
    fun providers(): Providers? = providers

    /** Forgets the chat's logs and department. */
    fun clearCache() {
        providers?.chatProvider()?.clear()
    }
}

class Providers internal constructor(internal val accountKey: String) {
    private val profileProvider = ProfileProvider()
    private val chatProvider = ChatProvider(profileProvider)
    private val accountProvider = AccountProvider()
    private val connectionProvider = ConnectionProvider(accountProvider)
    private val pushNotificationsProvider = PushNotificationsProvider()

    fun chatProvider() = chatProvider
    fun connectionProvider() = connectionProvider
    fun profileProvider() = profileProvider
    fun accountProvider() = accountProvider
    fun pushNotificationsProvider() = pushNotificationsProvider
}

class ObservationScope {
    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }
}

fun interface Observer<T> {
    fun update(value: T)
}

internal class Observers<T> {
    private val observers = mutableListOf<Pair<ObservationScope, Observer<T>>>()

    fun add(scope: ObservationScope, observer: Observer<T>) {
        observers.add(scope to observer)
    }

    fun notify(value: T) {
        observers.removeAll { it.first.isCancelled }
        observers.toList().forEach { if (!it.first.isCancelled) it.second.update(value) }
    }
}

enum class ConnectionStatus { DISCONNECTED, CONNECTED }

class ConnectionProvider internal constructor(private val accountProvider: AccountProvider) {
    private val observers = Observers<ConnectionStatus>()
    var connectionStatus = ConnectionStatus.DISCONNECTED
        private set

    fun connect() {
        change(ConnectionStatus.CONNECTED)
        System.getProperty("zendesk.account")?.let { accountProvider.setAccountStatus(AccountStatus.valueOf(it)) }
    }

    fun disconnect() = change(ConnectionStatus.DISCONNECTED)

    fun observeConnectionStatus(scope: ObservationScope, observer: Observer<ConnectionStatus>) =
        observers.add(scope, observer)

    private fun change(status: ConnectionStatus) {
        if (status == connectionStatus) return
        connectionStatus = status
        observers.notify(status)
    }
}

enum class AccountStatus { ONLINE, OFFLINE }

class Account(val status: AccountStatus)

class AccountProvider internal constructor() {
    private val observers = Observers<Account>()
    var account = Account(AccountStatus.OFFLINE)
        private set

    fun observeAccount(scope: ObservationScope, observer: Observer<Account>) = observers.add(scope, observer)

    /** The account's agents going on or off line; a setting of this stand-in. */
    fun setAccountStatus(status: AccountStatus) {
        account = Account(status)
        observers.notify(account)
    }
}

/** No pushes can come here, so the token is kept nowhere. */
class PushNotificationsProvider internal constructor() {
    fun registerPushToken(token: String?) {
    }

    fun unregisterPushToken() {
    }
}

/** Only the name is kept: nothing reads the email or the phone number. */
class VisitorInfo private constructor(val name: String?) {
    class Builder internal constructor() {
        private var name: String? = null

        fun withName(name: String?) = apply { this.name = name }
        fun withEmail(email: String?) = this
        fun withPhoneNumber(phoneNumber: String?) = this
        fun build() = VisitorInfo(name)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class ProfileProvider internal constructor() {
    var visitorInfo: VisitorInfo? = null
        private set

    fun setVisitorInfo(visitorInfo: VisitorInfo, callback: ZendeskCallback<Void?>?) {
        this.visitorInfo = visitorInfo
        callback?.onSuccess(null)
    }
}

class ChatState internal constructor(val chatLogs: List<ChatLog>, val department: String?)

class ChatProvider internal constructor(private val profileProvider: ProfileProvider) {
    private val observers = Observers<ChatState>()
    private val chatLogs = mutableListOf<ChatLog>()
    private var department: String? = null
    private var chatting = false
    private var lastId = 0

    val chatState get() = ChatState(chatLogs.toList(), department)

    fun observeChatState(scope: ObservationScope, observer: Observer<ChatState>) = observers.add(scope, observer)

    fun setDepartment(department: String?, callback: ZendeskCallback<Void?>?) {
        this.department = department
        chatting = true
        changed()
        callback?.onSuccess(null)
    }

    fun sendMessage(message: String): ChatLog.Message {
        val log = ChatLog.Message(nextId(), now(), NICK, visitorName(), message)
        add(log)
        return log
    }

    /** Sends the file as an attachment: pending first, then delivered, or failed if it can't be read. */
    fun sendFile(file: File, callback: ZendeskCallback<Void?>?) {
        val log = ChatLog.AttachmentMessage(nextId(), now(), NICK, visitorName(), Attachment(Uri.fromFile(file).toString()))
        add(log)
        if (file.isFile && file.canRead()) {
            log.deliveryStatus = DeliveryStatus.DELIVERED
            changed()
            callback?.onSuccess(null)
        } else {
            log.deliveryStatus = DeliveryStatus.FAILED
            changed()
            callback?.onError(ErrorResponse())
        }
    }

    fun endChat(callback: ZendeskCallback<Void?>?) {
        if (!chatting) {
            callback?.onError(ErrorResponse())
            return
        }
        chatting = false
        callback?.onSuccess(null)
    }

    internal fun clear() {
        chatLogs.clear()
        department = null
        changed()
    }

    private fun add(log: ChatLog) {
        chatLogs.add(log)
        chatting = true
        changed()
    }

    private fun changed() = observers.notify(chatState)

    private fun nextId() = (++lastId).toString()

    private fun now() = System.currentTimeMillis()

    private fun visitorName() = profileProvider.visitorInfo?.name ?: ""

    private companion object {
        const val NICK = "visitor"
    }
}
