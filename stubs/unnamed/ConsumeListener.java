// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

import androidx.annotation.NonNull;

/** Hears the answer to a consume request. */
public interface ConsumeListener {
    void onConsumed(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
