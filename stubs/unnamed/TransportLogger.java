// Stand-in for Google's datatransport runtime (not served here), as the app's code names it. No screen
// uploads through it, and nothing here sends or stores an event.
// Its debug log.
package unnamed;

import android.util.Log;

public class TransportLogger {
    public static void d(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }
}
