package android.support.v4.a;

import android.os.Parcelable;

class e_2
{

    e_2()
    {
    }

    static Parcelable.Creator a(c parcelablecompatcallbacks)
    {
        return new d(parcelablecompatcallbacks);
    }
}
