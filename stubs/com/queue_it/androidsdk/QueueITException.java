// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which isn't served: thrown when
// the engine in QueueITEngine.java can't run.
package com.queue_it.androidsdk;

public class QueueITException extends Exception {
  public QueueITException(String message) {
    super(message);
  }
}
