// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The event store: pending events by context, their outcome, and when a context may send again.
package unnamed;

public interface CacheManager {
    Iterable<PersistedEventBase> loadEvents(TransportContext context);

    void markFailed(Iterable events);

    void markDone(Iterable events);

    void setNextCallTime(TransportContext context, long time);

    boolean hasPending(TransportContext context);

    Iterable<TransportContext> loadContexts();

    /** Drops old events. */
    Object run();
}
