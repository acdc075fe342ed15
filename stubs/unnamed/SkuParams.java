// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

/** One product (SKU) of a details query. */
public class SkuParams {
    public final String oldSku;

    public SkuParams(String sku) {
        this.oldSku = sku;
    }
}
