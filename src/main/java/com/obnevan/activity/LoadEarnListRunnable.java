/*
 * Background task that fetches the earn list with a UTF-8 GET request, with query parameters
 * appended to the URL. It hands the raw JSON to the earn item parser along with the application
 * context.
 */
package com.obnevan.activity;

import com.obnevan.data.EarnItem;
import com.obnevan.utility.ImageLoader;
import com.obnevan.utility.RequestParamBuilder;

class LoadEarnListRunnable implements Runnable {
    final EarnListActivity activity;

    LoadEarnListRunnable(EarnListActivity earnListActivity) {
        activity = earnListActivity;
    }

    @Override
    public void run() {
        String url = "http://app.rewardsvc.example/flow-api/api/list?" + RequestParamBuilder.buildQueryParams();
        String earnListJson = ImageLoader.httpGetUtf8(url);
        EarnItem.parseEarnList(activity.appContext, earnListJson);
    }
}
