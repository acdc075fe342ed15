// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The connection to the Play Store's review service; without the Play Store there is none.
package unnamed;

import android.os.Handler;

public abstract class ConnectionClient {
    public final TaskLogger logger = new TaskLogger("ServiceConnection");

    /** The handler connection work is posted to. */
    public abstract Handler getHandler();

    public abstract void execute(Runnable task, TaskSource<?> source);
}
