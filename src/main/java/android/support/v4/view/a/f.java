package android.support.v4.view.a;

class f extends AccessibilityNodeInfoJellybeanMr2Impl
{
    f()
    {
    }
}
