/*
 * A client-side Binder proxy that packs a review-flow request into a Parcel and sends it to the
 * remote IInAppReviewService as transaction code 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Binder proxy for the IInAppReviewService interface.
 */
public final class InAppReviewServiceProxy extends AbstractProxy implements InAppReviewService {

    public InAppReviewServiceProxy(final IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    @Override
    public final void launchReviewFlow(final String packageName, final Bundle extras, final ReviewCallback reviewCallback) {
        Parcel parcel = obtainData();
        // The write order must match the order the service reads: package name, presence flag,
        // bundle, then callback binder.
        parcel.writeString(packageName);
        // marks the bundle as present
        parcel.writeInt(1);
        extras.writeToParcel(parcel, 0);
        // The callback must itself be an IBinder, or this cast throws ClassCastException.
        parcel.writeStrongBinder((IBinder) reviewCallback);
        sendTransaction(2, parcel);
    }
}
