// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

/**
 * Run when a request times out: answers SERVICE_TIMEOUT (-3), to a details query with no details,
 * to a connection's listener with the client disconnected.
 */
public class TimeoutTask implements Runnable {
    public final SkuDetailsListener listener;
    public final BillingServiceConnection connection;

    public TimeoutTask(SkuDetailsListener listener) {
        this.listener = listener;
        this.connection = null;
    }

    public TimeoutTask(BillingServiceConnection connection) {
        this.listener = null;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection != null) {
            connection.billingClient.a = 0;
            BillingServiceConnection.postRequest(connection, new BillingResult(-3, "Timeout communicating with service."));
            return;
        }
        listener.onSkuDetailsResponse(new BillingResult(-3, "Timeout communicating with service."), null);
    }
}
