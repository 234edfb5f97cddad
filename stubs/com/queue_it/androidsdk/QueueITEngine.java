// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which isn't served. No waiting
// room can be had here: the engine follows a setting per event (setEventState, else the system
// property queueit.CUSTOMER.EVENT, e.g. -Dqueueit.shop.sale=OPEN): OPEN passes the
// visitor with a token it issues for them, QUEUE puts the visitor in the queue (the queue view's
// page itself isn't shown), DISABLED and UNAVAILABLE report so, and an event with no setting is an
// error.
package com.queue_it.androidsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QueueITEngine {
  public enum EventState { OPEN, QUEUE, DISABLED, UNAVAILABLE }

  private static final Map<String, EventState> events = new HashMap<>();

  private final String customerId;
  private final String eventId;
  private final QueueListener listener;
  private final String visitorId = UUID.randomUUID().toString();
  private boolean inQueue;

  public QueueITEngine(Activity activity, String customerId, String eventId, String layoutName, String language,
      QueueListener listener) {
    this.customerId = customerId;
    this.eventId = eventId;
    this.listener = listener;
  }

  /** How the waiting room of the customer's event answers; null removes the event. */
  public static synchronized void setEventState(String customerId, String eventId, EventState state) {
    if (state == null) {
      events.remove(customerId + "/" + eventId);
    } else {
      events.put(customerId + "/" + eventId, state);
    }
  }

  private static synchronized EventState eventState(String customerId, String eventId) {
    EventState state = events.get(customerId + "/" + eventId);
    String setting = System.getProperty("queueit." + customerId + "." + eventId);
    return state != null || setting == null ? state : EventState.valueOf(setting);
  }

  public boolean isInQueue() {
    return inQueue;
  }

  public void run(Activity activity) throws QueueITException {
    if (customerId == null || customerId.isEmpty() || eventId == null || eventId.isEmpty()) {
      throw new QueueITException("A customer and an event are needed");
    }
    EventState state = eventState(customerId, eventId);
    if (state == null) {
      listener.onError(Error.UNKNOWN_EVENT, "No event " + eventId + " for " + customerId);
      return;
    }
    switch (state) {
      case OPEN:
        inQueue = false;
        listener.onQueuePassed(new QueuePassedInfo(customerId + "~" + eventId + "~" + visitorId));
        break;
      case QUEUE:
        inQueue = true;
        listener.onQueueViewWillOpen();
        break;
      case DISABLED:
        listener.onQueueDisabled();
        break;
      case UNAVAILABLE:
        listener.onQueueItUnavailable();
        break;
    }
  }
}
