/*
 * Adapts a ParcelableCompatCreatorCallbacks to the plain Parcelable.Creator interface by passing
 * both creation calls straight to the callbacks. ParcelableCompat hands it out below Honeycomb
 * MR2.
 */
package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class CompatCreator
    implements Parcelable.Creator
{

    final ParcelableCompatCreatorCallbacks callbacks;

    public CompatCreator(ParcelableCompatCreatorCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    public Object createFromParcel(Parcel parcel)
    {
        // The plain Creator interface gives no class loader, so null is passed on.
        return callbacks.createFromParcel(parcel, null);
    }

    public Object[] newArray(int i)
    {
        return callbacks.newArray(i);
    }
}
