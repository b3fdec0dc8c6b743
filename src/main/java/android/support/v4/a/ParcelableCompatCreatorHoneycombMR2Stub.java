/*
 * Holds the one place that constructs ParcelableCompatCreatorHoneycombMR2. ParcelableCompat calls
 * instantiate only after its API-level check passes.
 */
package android.support.v4.a;

import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class ParcelableCompatCreatorHoneycombMR2Stub
{

    ParcelableCompatCreatorHoneycombMR2Stub()
    {
    }

    static Parcelable.Creator instantiate(ParcelableCompatCreatorCallbacks parcelablecompatcallbacks)
    {
        return new ParcelableCompatCreatorHoneycombMR2(parcelablecompatcallbacks);
    }
}
