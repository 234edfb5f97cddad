// Stand-in for Algolia's InstantSearch Insights client (com.algolia.instantsearch.insights), which
// isn't served: it keeps the events each registered index is sent, instead of uploading them.
package com.algolia.instantsearch.insights

import android.content.Context
import com.algolia.instantsearch.insights.event.Event
import com.algolia.instantsearch.insights.event.EventObjects

class Insights private constructor() {

    class Configuration(connectTimeoutInMilliseconds: Int, readTimeoutInMilliseconds: Int)

    var loggingEnabled = false
    var userToken: String? = null
    val events = mutableListOf<Event>()

    fun clicked(eventName: String, eventObjects: EventObjects) =
        clicked(Event.Click(eventName, userToken, System.currentTimeMillis(), eventObjects))

    fun clicked(event: Event.Click) {
        events.add(event)
    }

    fun viewed(eventName: String, eventObjects: EventObjects) {
        events.add(Event.View(eventName, userToken, System.currentTimeMillis(), eventObjects))
    }

    companion object {
        private val insightsMap = mutableMapOf<String, Insights>()
        private var last: Insights? = null

        /** Registers the index once; later calls keep its events (nothing is uploaded, so no credentials are kept). */
        @JvmStatic
        fun register(context: Context, appId: String, apiKey: String, indexName: String, configuration: Configuration): Insights {
            val insights = insightsMap.getOrPut(indexName) { Insights() }
            last = insights
            return insights
        }

        /** The index registered last, or null when none is. */
        @JvmStatic
        fun shared(): Insights? = last

        @JvmStatic
        fun shared(indexName: String): Insights =
            insightsMap[indexName] ?: throw IllegalStateException("Index $indexName is not registered")
    }
}
