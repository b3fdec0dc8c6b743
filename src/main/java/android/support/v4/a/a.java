package android.support.v4.a;

import android.os.Parcelable;

public class a
{

    public a()
    {
    }

    public static Parcelable.Creator a(c parcelablecompatcallbacks)
    {
        if (android.os.Build.VERSION.SDK_INT >= 13)
        {
            return e_2.a(parcelablecompatcallbacks);
        }
        return new b(parcelablecompatcallbacks);
    }
}
