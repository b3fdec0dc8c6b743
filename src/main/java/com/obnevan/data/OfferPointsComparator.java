/*
 * Sorts offer items so that the one worth the most points comes first. compare casts both
 * arguments to AppItem, scores each through calculatePoints using its summary's task status and
 * extra tasks, and subtracts the two scores. Scores are recomputed on every comparison, so a sort
 * calls calculatePoints many times per item and reads whatever state the items hold at that
 * moment.
 */
package com.obnevan.data;

import e.r.t.os.df.AppExtraTaskObject;
import e.r.t.os.df.AppExtraTaskObjectList;
import e.r.t.os.df.AppSummaryObject;

import com.velvatra.android.diyofferwall.model.AppItem;

import java.util.Comparator;

/**
 * Orders offer items by their computed points, highest first.
 */
public class OfferPointsComparator implements Comparator {

    /**
     * Status 1 counts base points plus every extra whose status is 0 or 1. Status 4 counts only
     * the extra at index item.getPosition(), and only when item.isSelected() holds. Any other status scores 0.
     */
    private int calculatePoints(AppItem item, AppSummaryObject itemSummary) {
        // Stays 0 when the status matches neither case, because the switch has no default.
        int points = 0;
        switch (itemSummary.getAdTaskStatus()) {
            case 1:
                points = itemSummary.getPoints();
                AppExtraTaskObjectList extraList = itemSummary.getExtraTaskList();
                // Example: base 10 with extras of status 0 worth 5, status 1 worth 3 and status 2
                // worth 7 gives 10 + 5 + 3 = 18.
                if (extraList != null && extraList.size() > 0) {
                    for (int i = 0; i < extraList.size(); ++i) {
                        AppExtraTaskObject object = extraList.get(i);
                        if (object.getStatus() == 0
                                || object.getStatus() == 1) {
                            points = points + object.getPoints();
                        }
                    }
                }
                break;
            case 4:
                if (item.isSelected()) {
                    AppExtraTaskObjectList etl = item.getAppSummary()
                            .getExtraTaskList();
                    if (etl != null && etl.size() > 0) {
                        // item.getPosition() must be a valid index into this list. The extra's
                        // points replace the starting 0, and no base points are added.
                        AppExtraTaskObject obj = etl
                                .get(item.getPosition());
                        points = obj.getPoints();
                    }
                }
                break;
        }
        return points;
    }

    @Override
    public int compare(Object object1, Object object2) {

        // The raw Comparator type lets any object in, so a non-AppItem fails here with
        // ClassCastException.
        AppItem item1 = (AppItem) object1;
        AppItem item2 = (AppItem) object2;

        AppSummaryObject itemSummary1 = item1.getAppSummary();
        AppSummaryObject itemSummary2 = item2.getAppSummary();

        int points1 = calculatePoints(item1, itemSummary1);
        int points2 = calculatePoints(item2, itemSummary2);
        // Example: scores of 18 for item1 and 5 for item2 give 5 - 18 = -13, so item1 sorts before
        // item2.
        return points2 - points1;
    }

}
