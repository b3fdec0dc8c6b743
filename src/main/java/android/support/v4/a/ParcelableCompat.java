/*
 * Picks a Parcelable.Creator for the given callbacks by API level. Honeycomb MR2 or newer gets the
 * class-loader-aware creator through the stub; older levels get CompatCreator.
 */
package android.support.v4.a;

import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class ParcelableCompat
{

    public ParcelableCompat()
    {
    }

    public static Parcelable.Creator newCreator(ParcelableCompatCreatorCallbacks parcelablecompatcallbacks)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            return ParcelableCompatCreatorHoneycombMR2Stub.instantiate(parcelablecompatcallbacks);
        }
        return new CompatCreator(parcelablecompatcallbacks);
    }
}
