// Stand-in for the Zendesk SDK's service callbacks (com.zendesk.service), which aren't served: the
// result or the error of a call to the chat client in stubs/zendesk/chat.
package com.zendesk.service

abstract class ZendeskCallback<T> {
    abstract fun onSuccess(result: T?)

    abstract fun onError(error: ErrorResponse)
}

/** That a call failed; nothing reads a reason, so it carries none. */
class ErrorResponse
