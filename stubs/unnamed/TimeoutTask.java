// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

/** Run when a details query times out: answers SERVICE_TIMEOUT (-3) and no details. */
public class TimeoutTask implements Runnable {
    public final SkuDetailsListener listener;

    public TimeoutTask(SkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(new BillingResult(-3, "Timeout communicating with service."), null);
    }
}
