// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// A callback handed to the runtime's tasks.
package unnamed;

public interface Callback {
}
