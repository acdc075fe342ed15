// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// Loads the pending events of one context from the uploader's event store.
package unnamed;

public class LoadEventsTask implements WorkerExecutor.WorkerTask<Iterable<PersistedEventBase>> {
    public final EventStoreRunner runner;
    public final TransportContext context;

    public LoadEventsTask(EventStoreRunner runner, TransportContext context) {
        this.runner = runner;
        this.context = context;
    }

    @Override
    public Iterable<PersistedEventBase> execute() {
        return runner.cache.loadEvents(context);
    }
}
