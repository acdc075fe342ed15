// Stand-in for the Play Billing library (com.android.billingclient), which no registry here serves,
// under the names the app's code gives its types. No billing service is reached: nothing is owned
// and no purchase is ever granted.
// Wraps a bound billing service's binder. No Play Store is here to answer on it: each call fails.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public final class zzc {
    private zzc() {
    }

    public static InAppBillingService zzo(IBinder binder) {
        return new InAppBillingService() {
            private RemoteException unavailable() {
                return new RemoteException("Billing service unavailable on device.");
            }

            @Override
            public Bundle zzc(int apiVersion, String packageName, String sku, String accountId, Bundle extras) throws RemoteException {
                throw unavailable();
            }

            @Override
            public Bundle zzl(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException {
                throw unavailable();
            }

            @Override
            public int zze(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                throw unavailable();
            }

            @Override
            public Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException {
                throw unavailable();
            }

            @Override
            public Bundle zzf(int apiVersion, String packageName, List<String> oldSkus, String sku, String type, Bundle extras) throws RemoteException {
                throw unavailable();
            }
        };
    }
}
