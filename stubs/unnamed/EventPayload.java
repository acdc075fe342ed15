// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// One event as the runtime carries it.
package unnamed;

public abstract class EventPayload {
}
