// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// Takes a string to store.
package unnamed;

public interface Storage {
    void store(String value);
}
