// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// The runtime's shared background executor (its thread starts with the first task).
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
