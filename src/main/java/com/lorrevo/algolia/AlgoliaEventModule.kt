/*
 * Exposes Algolia Insights event tracking to React Native JavaScript as a native module. Every
 * bridge method first registers Insights for the given app, key and index, and turns on logging.
 * It then sends one click or view event through that index's instance. All but the after-search
 * method set the user token on the shared instance, while the after-search method puts it inside
 * the event.
 */
package com.lorrevo.algolia

import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.insights.event.Event
import com.algolia.instantsearch.insights.event.EventObjects
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AlgoliaEventModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  /**
   * JavaScript reaches this module under the returned name, so changing it breaks every caller on
   * that side.
   */
  override fun getName(): String {
    return "AlgoliaEvent"
  }

  /**
   * Register Algolia Insight
   */
  @ReactMethod
  private fun registerAlgoliaEvent(
    appId: String,
    apiKey: String,
    indexName: String,
    uuid: String
  ) {
    // The two values are the connect and read timeouts for Insights requests, 5000 ms each.
    val configuration = Insights.Configuration(5000, 5000)
    Insights.register(reactContext, appId, apiKey, indexName, configuration)
    // The ?. calls skip these settings without error when Insights.shared() returns null.
    Insights.shared()?.loggingEnabled = true
    Insights.shared()?.userToken = uuid
  }

  /**
   * Send Clicked Event
   */
  @ReactMethod
  private fun sendClickEvent(
    appId: String,
    apiKey: String,
    uuid: String,
    indexName: String,
    eventName: String,
    objectId: String
  ) {
    // Registration is repeated here so an event can be sent even if registerAlgoliaEvent was never
    // called from JavaScript.
    val configuration = Insights.Configuration(5000, 5000)
    Insights.register(reactContext, appId, apiKey, indexName, configuration)
    Insights.shared()?.loggingEnabled = true
    Insights.shared()?.userToken = uuid
    // Insights.shared(indexName) has no null check, so it depends on the register call above using
    // the same indexName.
    Insights.shared(indexName).clicked(eventName, EventObjects.IDs(arrayListOf(objectId)))
  }

  /**
   * Send Clicked Event on a filter
   */
  @ReactMethod
  private fun sendFilterEvent(
    appId: String,
    apiKey: String,
    uuid: String,
    indexName: String,
    eventName: String,
    filterId: String
  ) {
    val configuration = Insights.Configuration(5000, 5000)
    Insights.register(reactContext, appId, apiKey, indexName, configuration)
    Insights.shared()?.loggingEnabled = true
    Insights.shared()?.userToken = uuid
    // The filter text goes into a one-element Filters list, so the click is recorded against a
    // filter, not an object.
    Insights.shared(indexName).clicked(eventName, EventObjects.Filters(arrayListOf(filterId)))
  }

  /**
   * Send Viewed Event
   */
  @ReactMethod
  private fun sendViewEvent(
    appId: String,
    apiKey: String,
    uuid: String,
    indexName: String,
    eventName: String,
    objectId: String
  ) {
    val configuration = Insights.Configuration(5000, 5000)
    Insights.register(reactContext, appId, apiKey, indexName, configuration)
    Insights.shared()?.loggingEnabled = true
    Insights.shared()?.userToken = uuid
    Insights.shared(indexName).viewed(eventName,  EventObjects.IDs(arrayListOf(objectId)))
  }
  /**
   * Send Click Event After Search
   */
  @ReactMethod
  private fun sendClickEventAfterSearch(
    appId: String,
    apiKey: String,
    uuid: String,
    indexName: String,
    eventName: String,
    objectId: String,
    queryId: String,
    position: Int
  ) {
    val configuration = Insights.Configuration(5000, 5000)
    Insights.register(reactContext, appId, apiKey, indexName, configuration)
    Insights.shared()?.loggingEnabled = true
    // The uuid travels inside the event with the current time in milliseconds, the query ID and a
    // one-element position list, so position 3 is sent as [3].
    val clickEvent = Event.Click(
      eventName, uuid, System.currentTimeMillis(), EventObjects.IDs(arrayListOf(objectId)), queryId, arrayListOf(
        position
      )
    )
    Insights.shared(indexName).clicked(clickEvent)
  }
}
