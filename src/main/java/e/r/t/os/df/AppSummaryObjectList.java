/*
 * Keeps ads in the order add was called, over an ArrayList.
 */
package e.r.t.os.df;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one offer-wall list, in server order.
 */
public class AppSummaryObjectList {

    private List<AppSummaryObject> items = new ArrayList<>();

    public void add(AppSummaryObject item) {
        items.add(item);
    }

    public AppSummaryObject get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * removeAll matches by equals, which AppSummaryObject does not override, so only the very same
     * instances are dropped, each occurrence of them.
     */
    public void removeItems(List<AppSummaryObject> removed) {
        items.removeAll(removed);
    }
}
