package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;

class b
    implements Parcelable.Creator
{

    final c a;

    public b(c c1)
    {
        a = c1;
    }

    public Object createFromParcel(Parcel parcel)
    {
        return a.a(parcel, null);
    }

    public Object[] newArray(int i)
    {
        return a.a(i);
    }
}
