package android.support.v4.a;

import android.os.Parcel;
import android.os.Parcelable;

class d
    implements Parcelable.ClassLoaderCreator
{

    private final c a;

    public d(c c1)
    {
        a = c1;
    }

    public Object createFromParcel(Parcel parcel)
    {
        return a.a(parcel, null);
    }

    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return a.a(parcel, classloader);
    }

    public Object[] newArray(int i)
    {
        return a.a(i);
    }
}
