// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

import androidx.annotation.NonNull;

/** Hears the answer to an acknowledgement. */
public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
