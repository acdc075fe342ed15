// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A product details query, to run on the billing service. There is no service: run, it answers
 * the listener with the client's state and no details.
 */
public class SkuDetailsQuery implements Callable<Object> {
    public final com.android.billingclient.api.b client;
    public final SkuDetailsListener listener;

    public SkuDetailsQuery(com.android.billingclient.api.b client, String skuType, ArrayList<SkuParams> skus, SkuDetailsListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.onSkuDetailsResponse(client.h(), null);
        return null;
    }
}
