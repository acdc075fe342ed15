// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Set up on the bound service: the client counts as connected, and its state is handed on.
package unnamed;

import java.util.concurrent.Callable;

public class ConnectTimeoutTask implements Callable<Object> {
    public final BillingServiceConnection connection;

    public ConnectTimeoutTask(BillingServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public Object call() {
        connection.billingClient.a = 2;
        BillingServiceConnection.postRequest(connection, connection.billingClient.h());
        return null;
    }
}
