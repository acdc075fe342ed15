/*
 * Reacts to a backend's response to an upload of a batch of events. A transient error marks the
 * batch failed in the cache and schedules a retry with the attempt number raised by one. Any other
 * status marks the batch done. An OK status also stores the next allowed call time, and another
 * upload is scheduled if the same context still has pending events. The task's result is always
 * null.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.BackendResponse;

import java.util.Objects;

public final class BackendSendTask implements WorkerExecutor.WorkerTask {
  public final EventStoreRunner transport;
  public final BackendResponse response;
  public final Iterable events;
  public final TransportContext transportContext;
  public final int attemptNumber;

  public BackendSendTask(
      EventStoreRunner transport,
      BackendResponse response,
      Iterable events,
      TransportContext transportContext,
      int attemptNumber) {
    this.transport = transport;
    this.response = response;
    this.events = events;
    this.transportContext = transportContext;
    this.attemptNumber = attemptNumber;
  }

  @Override
  public Object execute() {
    EventStoreRunner transportRuntime = transport;
    BackendResponse response = this.response;
    Iterable events = this.events;
    TransportContext transportContext = this.transportContext;
    int attemptNumber = this.attemptNumber;
    Objects.requireNonNull(transportRuntime);
    // Only TRANSIENT_ERROR leads to a retry; every other status, OK or not, falls through to
    // markDone, so those events are not sent again.
    if (response.getStatus() == BackendResponse.Status.TRANSIENT_ERROR) {
      transportRuntime.cache.markFailed(events);
      transportRuntime.dataStore.scheduleRetry(transportContext, attemptNumber + 1);
    } else {
      transportRuntime.cache.markDone(events);
      if (response.getStatus() == BackendResponse.Status.OK) {
        CacheManager cache = transportRuntime.cache;
        long time = transportRuntime.config.getTime();
        // The next call time is absolute: with getTime() at 10000 and a wait of 500 ms, the
        // context may call again at 10500.
        cache.setNextCallTime(transportContext, response.getNextRequestWaitMillis() + time);
      }
      if (transportRuntime.cache.hasPending(transportContext)) {
        transportRuntime.dataStore.scheduleUpload(transportContext, 1, true);
      }
    }
    return null;
  }
}
