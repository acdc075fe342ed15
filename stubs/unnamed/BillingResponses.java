// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

/** The client's own answers to a request it can't send. */
public final class BillingResponses {
    public static final BillingResult clientNotReady = new BillingResult(-1, "Client is not ready.");
    public static final BillingResult missingSkuType = new BillingResult(5, "SKU type can't be empty.");

    private BillingResponses() {
    }
}
