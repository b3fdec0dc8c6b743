package android.support.v4.a;

import android.os.Parcel;

public interface c
{

    public abstract Object a(Parcel parcel, ClassLoader classloader);

    public abstract Object[] a(int i);
}
