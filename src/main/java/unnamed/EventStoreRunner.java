/*
 * Uploads one batch of stored events for a transport context. Events are loaded through the guard
 * executor, and the backend is looked up by the context's backend name. The backend's response
 * goes back through the guard in a follow-up task, together with the events and the attempt
 * number.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class EventStoreRunner {

    public final Context context;
    public final BackendRegistry backends;
    public final CacheManager cache;
    public final DataStore dataStore;
    public final Executor executor;
    public final WorkerExecutor guard;
    public final UploaderConfig config;

    public EventStoreRunner(
            Context applicationContext,
            BackendRegistry backends,
            CacheManager cache,
            DataStore dataStore,
            Executor executor,
            WorkerExecutor guard,
            UploaderConfig uploaderConfig) {
        this.context = applicationContext;
        this.backends = backends;
        this.cache = cache;
        this.dataStore = dataStore;
        this.executor = executor;
        this.guard = guard;
        this.config = uploaderConfig;
    }


    /**
     * An empty batch returns early, so no send task is queued. An unknown backend does not throw;
     * its batch still reaches the send task, with a fatal-error response.
     */
    public void upload(TransportContext transportContext, int attemptNumber) {
        TransportBackend backend = backends.get(transportContext.getBackendName());

        Iterable<PersistedEventBase> events =
                (Iterable<PersistedEventBase>) guard.runTask(new LoadEventsTask(this, transportContext));

        if (!events.iterator().hasNext()) {
            return;
        }

        BackendResponse backendResponse;
        if (backend == null) {
            TransportLogger.d(
                    "Uploader", "Unknown backend for %s, deleting event batch for it...", transportContext);
            backendResponse = BackendResponse.fatalError();
        } else {
            // Only each stored event's payload goes into the request; the context's extras bytes
            // travel alongside it.
            List<EventPayload> pEvents = new ArrayList<>();
            for (PersistedEventBase event : events) {
                pEvents.add(event.getEvent());
            }
            byte[] extra = transportContext.getExtras();
            BackendRequest request = new BackendRequest(pEvents, extra, null);
            backendResponse = backend.handle(request);
        }
        // Runs for both the real response and the fatal-error case, so the same task handles the
        // result either way.
        guard.runTask(new BackendSendTask(this, backendResponse, events, transportContext, attemptNumber));
    }

}
