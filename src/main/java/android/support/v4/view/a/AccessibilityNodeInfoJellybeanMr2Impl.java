/*
 * Replaces the stub's null result by delegating to the platform call through
 * AccessibilityNodeInfoCompatJellybeanMr2.
 */
package android.support.v4.view.a;

class AccessibilityNodeInfoJellybeanMr2Impl extends AccessibilityNodeInfoStubImpl
{
    AccessibilityNodeInfoJellybeanMr2Impl()
    {
    }

    @Override
    public String getViewIdResourceName(Object obj)
    {
        return AccessibilityNodeInfoCompatJellybeanMr2.getViewIdResourceName(obj);
    }
}
