// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The SQLite event store's helper types.
package unnamed;

public class EventStore {
    public interface Function {
        Object apply(Object input);
    }

    /** One key and value stored with an event; the third argument is unused (the caller passes null). */
    public static class Entry {
        public Entry(String key, String value, Object unused) {
        }
    }
}
