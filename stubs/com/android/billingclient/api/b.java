// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// The billing client's implementation as the app's code names it. A connection answers
// BILLING_UNAVAILABLE (3) later on the main thread, as on a device without the Play Store; the
// purchase screen can't be opened. Only a test's own call to answerForTest makes it answer otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.play_billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import unnamed.AcknowledgeListener;
import unnamed.AcknowledgeParams;
import unnamed.BillingFlowParams;
import unnamed.BillingResult;
import unnamed.BillingStateListener;
import unnamed.ConsumeListener;
import unnamed.ConsumeParams;
import unnamed.PurchasesUpdateListener;

public class b extends a {
    public static final int OK = 0;
    public static final int SERVICE_DISCONNECTED = -1;
    public static final int BILLING_UNAVAILABLE = 3;

    // What the billing service answers: unavailable and nothing owned, unless a test says otherwise.
    private static int setupCode = BILLING_UNAVAILABLE;
    private static List<Purchase> owned = new ArrayList<>();

    /** Connection state: 0 disconnected, 2 connected. */
    public int a;
    /** The library version the requests name. */
    public String b = "3.0.3";
    /** The billing service once bound; never bound here. */
    public InAppBillingService f;
    public Context e;
    /** Whether the service takes the newer (API 9) consume request. */
    public boolean l;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdateListener purchasesListener;
    private boolean ready;

    public b(String unused, Context context, PurchasesUpdateListener listener) {
        purchasesListener = listener;
        e = context;
    }

    /** Runs an answer on the main thread. */
    public void g(Runnable answer) {
        mainHandler.post(answer);
    }

    /** For tests only: the code a connection answers with, and the purchases owned then. */
    public static void answerForTest(int code, List<Purchase> purchases) {
        setupCode = code;
        owned = new ArrayList<>(purchases);
    }

    @Override
    public void f(final BillingStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = setupCode == OK;
                listener.onBillingSetupFinished(new BillingResult(setupCode, ready ? "" : "Billing service unavailable on device."));
            }
        });
    }

    @Override
    public boolean c() {
        return ready;
    }

    @Override
    public Purchase.a e(String skuType) {
        return new Purchase.a(ready ? new ArrayList<>(owned) : Collections.<Purchase>emptyList());
    }

    /** The client's state as a result: OK while connected. */
    public BillingResult h() {
        return ready ? new BillingResult(OK, "") : new BillingResult(SERVICE_DISCONNECTED, "Service disconnected.");
    }

    /** Runs a request on the billing service; there is none to run it on, so nothing runs (null). */
    public Future<?> j(Callable<?> request, long timeoutMillis, Runnable onTimeout) {
        return null;
    }

    @Override
    public void a(AcknowledgeParams params, final AcknowledgeListener listener) {
        final BillingResult result = h();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    @Override
    public void b(final ConsumeParams params, final ConsumeListener listener) {
        final BillingResult result = h();
        if (result.responseCode == OK) {
            // a consumed purchase is owned no more
            for (Purchase purchase : new ArrayList<>(owned)) {
                if (params.purchaseToken.equals(purchase.b())) owned.remove(purchase);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumed(result, params.purchaseToken);
            }
        });
    }

    @Override
    public BillingResult d(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(BILLING_UNAVAILABLE, "The purchase screen can't be opened.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, null);
            }
        });
        return result;
    }
}
