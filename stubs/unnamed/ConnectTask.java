// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Hands an answer on: a connection's setup result to its listener, or an acknowledgement that
// could not be sent to the acknowledge listener.
package unnamed;

public class ConnectTask implements Runnable {
    public final BillingServiceConnection connection;
    public final BillingResult result;
    public final BillingTask task;

    public ConnectTask(BillingServiceConnection connection, BillingResult result) {
        this.connection = connection;
        this.result = result;
        this.task = null;
    }

    public ConnectTask(BillingTask task, Exception exception) {
        this.connection = null;
        this.result = new BillingResult(-1, String.valueOf(exception.getMessage()));
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            ((AcknowledgeListener) task.extra).onAcknowledgePurchaseResponse(result);
            return;
        }
        synchronized (connection.lock) {
            if (connection.callback != null) connection.callback.onBillingSetupFinished(result);
        }
    }
}
