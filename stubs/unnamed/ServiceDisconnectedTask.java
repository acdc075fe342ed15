// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// Posted when the review service goes away. Without the Play Store no service is ever bound, so this
// never runs.
package unnamed;

public class ServiceDisconnectedTask implements Runnable {
    public ServiceDisconnectedTask(ServiceConnectionImpl connection) {
    }

    @Override
    public void run() {
    }
}
