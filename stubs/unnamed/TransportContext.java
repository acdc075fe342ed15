// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// Where events go: a backend by name, with its extras.
package unnamed;

public abstract class TransportContext {
    public abstract String getBackendName();

    public abstract byte[] getExtras();
}
