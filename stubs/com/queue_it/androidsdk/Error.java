// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which isn't served: the errors
// the engine in QueueITEngine.java reports.
package com.queue_it.androidsdk;

public enum Error {
  UNKNOWN_EVENT
}
