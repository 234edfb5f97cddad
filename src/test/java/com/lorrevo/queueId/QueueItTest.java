/*
 * Calls QueueItModule's React methods as JS would and checks what reaches JS for each waiting-room
 * state set on QueueITEngine: the passed callback when the event is open, the error callback when
 * no state is set, and a queue-view event when it queues, after which the user counts as in the
 * queue. Results are read from Bridge.sent, where module callbacks, the local callbacks from
 * start() and emitted events all land in order.
 */
package com.lorrevo.queueId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.lorrevo.testing.Bridge;
import com.queue_it.androidsdk.QueueITEngine;
import com.queue_it.androidsdk.QueueITEngine.EventState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class QueueItTest {
  private final Bridge bridge = new Bridge();
  private final QueueItModule queueIt = new QueueItModule(bridge.context);

  @Test
  public void eachAnswerOfTheWaitingRoomReachesJs() throws Exception {
    // The activity is resumed before any call so the context has a current activity.
    bridge.resume(Robolectric.buildActivity(Activity.class).setup().get());
    call("queueItIsUserInQueue", bridge.callback());
    assertEquals("callback [false]", bridge.last());

    QueueITEngine.setEventState("shop", "sale", EventState.OPEN);
    start("sale");
    // Only the prefix shop~sale~ is checked; the rest of the passed value is not.
    assertTrue(bridge.last(), bridge.last().startsWith("passed shop~sale~"));

    QueueITEngine.setEventState("shop", "sale", null);
    start("sale");
    assertEquals("error", bridge.last());

    QueueITEngine.setEventState("shop", "launch", EventState.QUEUE);
    start("launch");
    assertEquals("event [notifyQueueViewWillOpen, ]", bridge.last());
    call("queueItIsUserInQueue", bridge.callback());
    assertEquals("callback [true]", bridge.last());
  }

  private void start(String eventId) throws Exception {
    Callback passed = args -> bridge.sent.add("passed " + args[0]);
    Callback error = args -> bridge.sent.add("error");
    call("getQueueITEngine", "shop", eventId, "layout", "en", passed, error);
  }

  /** Calls a (private) @ReactMethod as React Native's JavaMethodWrapper does, then runs the UI thread. */
  private void call(String name, Object... args) throws Exception {
    // Every declared method with this name is invoked with the same arguments; the main looper is
    // then idled so that work the module posted to the UI thread runs before results are read.
    for (Method method : QueueItModule.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        method.invoke(queueIt, args);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
