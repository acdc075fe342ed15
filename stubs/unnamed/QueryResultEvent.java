// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Hands an acknowledgement's answer to the acknowledge listener.
package unnamed;

public class QueryResultEvent implements Runnable {
    public final BillingTask task;
    public final BillingResult result;

    public QueryResultEvent(BillingTask task, int responseCode, String debugMessage) {
        this.task = task;
        this.result = new BillingResult(responseCode, debugMessage);
    }

    @Override
    public void run() {
        ((AcknowledgeListener) task.extra).onAcknowledgePurchaseResponse(result);
    }
}
