// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// A stored event with its time and context.
package unnamed;

public abstract class PersistedEventBase {
    public abstract EventPayload getEvent();

    public abstract long getEventTime();

    public abstract TransportContext getTransportContext();
}
