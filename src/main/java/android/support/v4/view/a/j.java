package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

class j
{

    public static String a(Object obj)
    {
        return ((AccessibilityNodeInfo)obj).getViewIdResourceName();
    }
}
