// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Hands a refused consume request's answer to its listener.
package unnamed;

public class ConsumeFailure implements Runnable {
    public final ConsumeListener listener;
    public final BillingResult result;
    public final String purchaseToken;

    public ConsumeFailure(int responseCode, ConsumeListener listener, BillingResult result, String purchaseToken) {
        this.listener = listener;
        this.result = result;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public void run() {
        listener.onConsumed(result, purchaseToken);
    }
}
