/*
 * Implements Parcelable.ClassLoaderCreator by forwarding every call to
 * ParcelableCompatCreatorCallbacks, so the callbacks receive whatever class loader the platform
 * supplies when unparceling.
 */
package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ParcelableCompatCreatorHoneycombMR2
    implements Parcelable.ClassLoaderCreator
{

    private final ParcelableCompatCreatorCallbacks callbacks;

    public ParcelableCompatCreatorHoneycombMR2(ParcelableCompatCreatorCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    public Object createFromParcel(Parcel parcel)
    {
        // The one-argument overload forwards null as the class loader, the same as CompatCreator
        // does.
        return callbacks.createFromParcel(parcel, null);
    }

    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return callbacks.createFromParcel(parcel, classloader);
    }

    public Object[] newArray(int i)
    {
        return callbacks.newArray(i);
    }
}
