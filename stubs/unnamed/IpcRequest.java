// Stand-in for Google Play services' Messenger IPC request (not served here), as the app's code names it:
// an id, a message code and data, and the task its answer completes.
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class IpcRequest<T> {
    public final TaskCompletionSource<T> completionSource = new TaskCompletionSource<>();

    public IpcRequest(int id, int what, Bundle data) {
    }

    public abstract void deliverResult(Bundle response);

    public abstract boolean expectsResponse();
}
