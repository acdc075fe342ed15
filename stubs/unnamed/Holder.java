// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// Gives the object it holds.
package unnamed;

public interface Holder {
    Object get();
}
