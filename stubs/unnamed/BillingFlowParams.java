// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

import com.android.billingclient.api.SkuDetails;

/** What a purchase flow is for: one product; built with BillingFlowParams.a. */
public class BillingFlowParams {
    BillingFlowParams(SkuDetails skuDetails) {
    }

    /** The builder. */
    public static class a {
        private SkuDetails skuDetails;

        /** Sets the product. */
        public a b(SkuDetails details) {
            skuDetails = details;
            return this;
        }

        /** Builds the params. */
        public BillingFlowParams a() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
