// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The work scheduler: plans the uploads of a context.
package unnamed;

public interface DataStore {
    void schedule(TransportContext context, int attemptNumber);

    void scheduleRetry(TransportContext context, int attemptNumber);

    void scheduleUpload(TransportContext context, int attemptNumber, boolean force);
}
