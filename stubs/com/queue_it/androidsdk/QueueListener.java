// Stand-in for the Queue-it Android SDK (com.queue_it.androidsdk), which isn't served: what the
// engine in QueueITEngine.java tells the app about the visitor.
package com.queue_it.androidsdk;

public abstract class QueueListener {
  protected abstract void onQueuePassed(QueuePassedInfo queuePassedInfo);

  protected abstract void onQueueViewWillOpen();

  protected abstract void onQueueDisabled();

  protected abstract void onQueueItUnavailable();

  protected abstract void onError(Error error, String errorMessage);
}
