// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The events and extras handed to a backend in one call.
package unnamed;

import java.util.List;

public class BackendRequest {
    /** The third argument is unused (the caller passes null). */
    public BackendRequest(List<EventPayload> events, byte[] extras, Object unused) {
    }
}
