/*
 * Passes service connect and disconnect events on to a billing client object and a listener. On
 * connect it stores the value zzc.zzo returns for the binder in the client's f field. It then
 * passes the client a ConnectTimeoutTask, 30000L and a TimeoutTask; when that call returns null,
 * it posts a ConnectTask carrying h()'s result through g. On disconnect it clears f and sets a to
 * 0 before notifying the listener.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zza;
import com.google.android.gms.internal.play_billing.zzc;

/**
 * Connection to the Google Play billing service.
 */
public final class BillingServiceConnection implements ServiceConnection {
    // Guards access to the callback
    public final Object lock;
    public final com.android.billingclient.api.b billingClient;

    public BillingStateListener callback;

    /**
     * Posts a ConnectTask with the given result through the same g call used on connect.
     */
    public static void postRequest(BillingServiceConnection connection, BillingResult result) {
        connection.billingClient.g(new ConnectTask(connection, result));
    }  
    
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        zza.zza("BillingClient", "Billing service connected.");
        this.billingClient.f = zzc.zzo(service);
        if (this.billingClient.j(new ConnectTimeoutTask(this), 30000L, new TimeoutTask(this)) == null) {
            BillingResult result = this.billingClient.h();
            billingClient.g(new ConnectTask(this, result));
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        zza.zzb("BillingClient", "Billing service disconnected.");
        com.android.billingclient.api.b billingClient = this.billingClient;
        billingClient.f = null;
        billingClient.a = 0;
        // The callback is read and invoked while holding lock; a null callback is skipped.
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onBillingServiceDisconnected();
            }
        }
    }

    public BillingServiceConnection(com.android.billingclient.api.b billingClient, BillingStateListener callback) {
        this.billingClient = billingClient;
        this.lock = new Object();
        this.callback = callback;
    }
  
}
