package android.support.v4.view.a;

class e_2 extends d
{
    e_2()
    {
    }

    @Override
    public String u(Object obj)
    {
        return j.a(obj);
    }
}
