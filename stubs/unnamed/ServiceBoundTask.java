// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// Posted when the review service is bound. Without the Play Store no service is ever bound, so this
// never runs.
package unnamed;

import android.os.IBinder;

public class ServiceBoundTask implements Runnable {
    public ServiceBoundTask(ServiceConnectionImpl connection, IBinder binder) {
    }

    @Override
    public void run() {
    }
}
