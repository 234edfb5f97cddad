// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which isn't served: the token
// the engine in QueueITEngine.java issues to a visitor who passed.
package com.queue_it.androidsdk;

public class QueuePassedInfo {
  private final String queueItToken;

  public QueuePassedInfo(String queueItToken) {
    this.queueItToken = queueItToken;
  }

  public String getQueueItToken() {
    return queueItToken;
  }
}
