package e.r.t.os.df;

import java.util.Comparator;

/**
 * Orders extra tasks by status, so the tasks still open (0, then 1) come first.
 */
public class ExtraTaskComparator implements Comparator<AppExtraTaskObject> {

    private static final ExtraTaskComparator instance = new ExtraTaskComparator();

    public static Comparator<AppExtraTaskObject> getInstance() {
        return instance;
    }

    @Override
    public int compare(AppExtraTaskObject task1, AppExtraTaskObject task2) {
        return task1.getStatus() - task2.getStatus();
    }
}
