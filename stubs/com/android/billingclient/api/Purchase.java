// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// A purchase, read from the store's JSON: purchaseState (1 purchased, 2 pending), purchaseToken,
// productId, acknowledged.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The purchase state: 1 purchased, 2 pending. */
    public int a() {
        return c.optInt("purchaseState");
    }

    /** The purchase token. */
    public String b() {
        return c.optString("purchaseToken", null);
    }

    /** The product (SKU) bought. */
    public String c() {
        return c.optString("productId");
    }

    /** The answer to a purchases query. */
    public static class a {
        public final List<Purchase> a;

        public a(List<Purchase> purchases) {
            a = purchases;
        }
    }
}
