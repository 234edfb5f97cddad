// Stand-in for Algolia Insights' events (see Insights.kt in stubs/).
package com.algolia.instantsearch.insights.event

sealed class Event {
    abstract val eventName: String
    abstract val userToken: String?
    abstract val timestamp: Long
    abstract val eventObjects: EventObjects

    data class Click(
        override val eventName: String,
        override val userToken: String?,
        override val timestamp: Long,
        override val eventObjects: EventObjects,
        val queryId: String? = null,
        val positions: List<Int>? = null
    ) : Event()

    data class View(
        override val eventName: String,
        override val userToken: String?,
        override val timestamp: Long,
        override val eventObjects: EventObjects
    ) : Event()
}
