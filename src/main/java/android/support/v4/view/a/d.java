package android.support.v4.view.a;

class d
{

    d()
    {
    }

    public String u(Object obj)
    {
        return null;
    }
}
