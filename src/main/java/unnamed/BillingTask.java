/*
 * Runs one billing service call on the thread that executes it, choosing the call by the kind
 * fixed in the constructor. Kind 0 and the default branch return the service's reply to the
 * caller. Kinds 1 and 2 return null and instead post their outcome (success, failure or exception)
 * as a callback object through the client's g method. Each constructor decides which argument goes
 * into payload and which into extra, and call casts them back to match.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.Arrays;
import java.util.concurrent.Callable;

// Callable that runs one of four billing service requests, selected by kind.
public final class BillingTask implements Callable {
    /**
     * Selects the branch in call; the constructors set 0 to 3, and any value other than 0, 1 or 2
     * goes to the default branch.
     */
    public final int kind;
    public final com.android.billingclient.api.b billingClient;
    /**
     * Holds the SKU details for kinds 0 and 3 and the params object for kinds 1 and 2.
     */
    public final Object payload;
    /**
     * Holds the account string for kind 0, the listener for kinds 1 and 2, and the SkuParams for
     * kind 3.
     */
    public final Object extra;

    /* Kind 0 — request through the service's zzc call for the SKU details and a string argument. */
    public BillingTask(com.android.billingclient.api.b billingClient, SkuDetails skuDetails, String accountId) {
        this.kind = 0;
        this.billingClient = billingClient;
        this.payload = skuDetails;
        this.extra = accountId;
    }

    /* Kind 2 — acknowledge a purchase. */
    public BillingTask(com.android.billingclient.api.b billingClient, AcknowledgeParams params, AcknowledgeListener listener) {
        this.kind = 2;
        this.billingClient = billingClient;
        this.payload = params;
        this.extra = listener;
    }

    /* Kind 3 — subscription request replacing the old SKU with the given SKU details. */
    public BillingTask(com.android.billingclient.api.b billingClient, SkuParams params, SkuDetails skuDetails) {
        this.kind = 3;
        this.billingClient = billingClient;
        // Kind 3 stores its arguments the other way round from the other constructors, and the
        // default branch of call casts extra to SkuParams and payload to SkuDetails to match.
        this.extra = params;
        this.payload = skuDetails;
    }

    /* Kind 1 — consume a purchase. */
    public BillingTask(com.android.billingclient.api.b billingClient, ConsumeParams params, ConsumeListener listener) {
        this.kind = 1;
        this.billingClient = billingClient;
        this.payload = params;
        this.extra = listener;
    }

    @Override
    public final Object call() throws RemoteException {
        switch (this.kind) {
            case 0:
                com.android.billingclient.api.b launchClient = this.billingClient;
                // Returns the service's zzc result to the caller without going through g.
                return launchClient.f.zzc(3, launchClient.e.getPackageName(), ((SkuDetails) this.payload).a(), (String) this.extra, null);
            case 1:
                com.android.billingclient.api.b consumeClient = this.billingClient;
                ConsumeParams consumeParams = (ConsumeParams) this.payload;
                ConsumeListener consumeListener = (ConsumeListener) this.extra;
                String purchaseToken = consumeParams.purchaseToken;
                int responseCode;
                try {
                    String tokenText = String.valueOf(purchaseToken);
                    zza.zza("BillingClient", tokenText.length() != 0 ? "Consuming purchase with token: ".concat(tokenText) : new String("Consuming purchase with token: "));
                    String debugMessage = "";
                    // When l is set, the consume request goes through zzl with a bundle built by
                    // zzj, and both code and debug message come from the reply bundle; otherwise
                    // zze returns only the code, so debugMessage stays empty.
                    if (consumeClient.l) {
                        Bundle responseBundle = consumeClient.f.zzl(9, consumeClient.e.getPackageName(), purchaseToken, zza.zzj(consumeParams, consumeClient.l, consumeClient.b));
                        responseCode = responseBundle.getInt("RESPONSE_CODE");
                        debugMessage = zza.zze(responseBundle, "BillingClient");
                    } else {
                        responseCode = consumeClient.f.zze(3, consumeClient.e.getPackageName(), purchaseToken);
                    }
                    BillingResult billingResult = new BillingResult();
                    billingResult.responseCode = responseCode;
                    billingResult.debugMessage = debugMessage;
                    // Only response code 0 counts as success; any other code is also handed to
                    // ConsumeFailure.
                    if (responseCode == 0) {
                        consumeClient.g(new ConsumeSuccess(consumeListener, billingResult, purchaseToken));
                    } else {
                        consumeClient.g(new ConsumeFailure(responseCode, consumeListener, billingResult, purchaseToken));
                    }
                    return null;
                } catch (Exception e) {
                    // An exception from the service is not rethrown but wrapped with the listener
                    // and token and posted through g, so kind 1 always returns null.
                    consumeClient.g(new ConsumeSuccess(e, consumeListener, purchaseToken));
                    return null;
                }
            case 2:
                Bundle ackBundle;
                try {
                    com.android.billingclient.api.b ackClient = this.billingClient;
                    AcknowledgeParams acknowledgeParams = (AcknowledgeParams) this.payload;
                    ackBundle = ackClient.f.zzn(9, ackClient.e.getPackageName(), acknowledgeParams.purchaseToken, zza.zzk(acknowledgeParams, this.billingClient.b));
                } catch (Exception e2) {
                    // If the acknowledge call throws, a ConnectTask carrying this task and the
                    // exception is posted through g.
                    this.billingClient.g(new ConnectTask(this, e2));
                    return null;
                }
                // Code and debug message are both read from the reply bundle and posted together
                // as one event through g.
                int ackResponseCode = zza.zzd(ackBundle, "BillingClient");
                String ackDebugMessage = zza.zze(ackBundle, "BillingClient");
                this.billingClient.g(new QueryResultEvent(this, ackResponseCode, ackDebugMessage));
                return null;
            default:
                com.android.billingclient.api.b subsClient = this.billingClient;
                // Handles kind 3 and any other unmatched kind: the single old SKU is wrapped in a
                // one-element list and requested with the subs type, and the reply is returned.
                return subsClient.f.zzf(5, subsClient.e.getPackageName(), Arrays.asList(((SkuParams) this.extra).oldSku), ((SkuDetails) this.payload).a(), "subs", null);
        }
    }
}
