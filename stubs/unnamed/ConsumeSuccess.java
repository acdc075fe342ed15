// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Hands a consume answer to its listener; a request that threw answers SERVICE_DISCONNECTED (-1).
package unnamed;

public class ConsumeSuccess implements Runnable {
    public final ConsumeListener listener;
    public final BillingResult result;
    public final String purchaseToken;

    public ConsumeSuccess(ConsumeListener listener, BillingResult result, String purchaseToken) {
        this.listener = listener;
        this.result = result;
        this.purchaseToken = purchaseToken;
    }

    public ConsumeSuccess(Exception exception, ConsumeListener listener, String purchaseToken) {
        this(listener, new BillingResult(-1, String.valueOf(exception.getMessage())), purchaseToken);
    }

    @Override
    public void run() {
        listener.onConsumed(result, purchaseToken);
    }
}
