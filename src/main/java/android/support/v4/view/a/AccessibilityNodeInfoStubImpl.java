/*
 * Base implementation that always returns null for the view id resource name.
 */
package android.support.v4.view.a;

class AccessibilityNodeInfoStubImpl
{

    AccessibilityNodeInfoStubImpl()
    {
    }

    public String getViewIdResourceName(Object obj)
    {
        return null;
    }
}
