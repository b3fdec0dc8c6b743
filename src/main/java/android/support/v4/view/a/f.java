package android.support.v4.view.a;

class f extends e_2
{
    f()
    {
    }
}
