// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// A step that stores a string in what the holder gives.
package unnamed;

public interface StringStoreTask {
    void storeString(Holder holder);
}
