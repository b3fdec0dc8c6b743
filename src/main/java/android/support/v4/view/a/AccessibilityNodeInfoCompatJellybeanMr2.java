/*
 * Casts the object to AccessibilityNodeInfo and returns its view id resource name.
 */
package android.support.v4.view.a;

import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityNodeInfoCompatJellybeanMr2
{

    public static String getViewIdResourceName(Object obj)
    {
        return ((AccessibilityNodeInfo)obj).getViewIdResourceName();
    }
}
