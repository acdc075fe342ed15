// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// The Play Store's billing service as the client calls it once bound.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public interface InAppBillingService {
    Bundle zzc(int apiVersion, String packageName, String sku, String accountId, Bundle extras) throws RemoteException;

    Bundle zzl(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;

    int zze(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;

    Bundle zzf(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, Bundle extras) throws RemoteException;
}
