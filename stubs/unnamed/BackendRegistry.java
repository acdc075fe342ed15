// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The backends by name.
package unnamed;

public interface BackendRegistry {
    TransportBackend get(String name);
}
