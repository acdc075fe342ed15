// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// The billing client as the app's code names it (BillingClient).
package com.android.billingclient.api;

import android.app.Activity;

import unnamed.AcknowledgeListener;
import unnamed.AcknowledgeParams;
import unnamed.BillingFlowParams;
import unnamed.BillingResult;
import unnamed.BillingStateListener;
import unnamed.ConsumeListener;
import unnamed.ConsumeParams;

public abstract class a {
    /** Acknowledges a purchase. */
    public abstract void a(AcknowledgeParams params, AcknowledgeListener listener);

    /** Consumes a purchase. */
    public abstract void b(ConsumeParams params, ConsumeListener listener);

    /** Whether the client is connected and ready. */
    public abstract boolean c();

    /** Opens the store's purchase screen. */
    public abstract BillingResult d(Activity activity, BillingFlowParams params);

    /** The purchases the user owns of a type ("inapp"). */
    public abstract Purchase.a e(String skuType);

    /** Connects to the billing service; the listener hears the outcome. */
    public abstract void f(BillingStateListener listener);
}
