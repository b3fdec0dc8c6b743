package e.r.t.os.df;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The extra tasks of one ad.
 */
public class AppExtraTaskObjectList implements Serializable {

    private List<AppExtraTaskObject> items = new ArrayList<>();

    public void add(AppExtraTaskObject item) {
        items.add(item);
    }

    public AppExtraTaskObject get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /**
     * The list itself, not a copy: sorting it reorders the tasks.
     */
    public List<AppExtraTaskObject> getItems() {
        return items;
    }
}
