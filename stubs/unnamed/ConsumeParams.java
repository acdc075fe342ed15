// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

/** What to consume: a purchase's token. */
public class ConsumeParams {
    public String purchaseToken;
}
