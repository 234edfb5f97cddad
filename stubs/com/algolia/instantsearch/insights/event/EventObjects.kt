// Stand-in for Algolia Insights' event objects (see Insights.kt in stubs/).
package com.algolia.instantsearch.insights.event

sealed class EventObjects {
    data class IDs(val objectIDs: List<String>) : EventObjects()
    data class Filters(val filters: List<String>) : EventObjects()
}
