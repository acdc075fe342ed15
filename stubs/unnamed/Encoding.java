// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The encoding of an event's payload.
package unnamed;

public class Encoding {
}
