package unnamed;

import android.os.Bundle;
import android.util.Log;

// Completes the Messenger IPC request with the "data" bundle of the response.
public final class IpcBundleTask extends IpcRequest<Bundle> {
    public IpcBundleTask(int id, Bundle data) {
        super(id, 1, data);
    }

    @Override
    public final void deliverResult(Bundle response) {
        // A response without a "data" bundle completes with Bundle.EMPTY, so the result is never
        // null.
        Bundle dataBundle = response.getBundle("data");
        if (dataBundle == null) {
            dataBundle = Bundle.EMPTY;
        }
        // The message is built only when Log.DEBUG is enabled.
        if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            String taskText = String.valueOf(this);
            String dataText = String.valueOf(dataBundle);
            Log.d("MessengerIpcClient", new StringBuilder(taskText.length() + 16 + dataText.length()).append("Finishing ").append(taskText).append(" with ").append(dataText).toString());
        }
        this.completionSource.setResult(dataBundle);
    }

    @Override
    public final boolean expectsResponse() {
        return false;
    }
}
