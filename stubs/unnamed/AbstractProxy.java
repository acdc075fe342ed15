// Stand-in for Play Core's in-app review (not served here), as the app's code inlines it. It answers as a
// device without the Play Store: a review request fails, and no review dialog is ever shown.
// The base of a Binder proxy: builds a call's data under the interface descriptor and sends it one-way.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractProxy {
    public final IBinder remote;
    public final String descriptor;

    public AbstractProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public void sendTransaction(int code, Parcel data) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            data.recycle();
        }
    }
}
