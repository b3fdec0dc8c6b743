/*
 * Starts loading the exchange list. It picks request parameters and an endpoint from the static
 * ExchangeListActivity.activityType, then creates a callback and a request and stores both on the
 * activity before executing. Type 288 uses location parameters and type 289 uses status
 * parameters, each with its own endpoint.
 */
package com.obnevan.activity;

import com.obnevan.net.ExchangeListCallback;
import com.obnevan.net.ExchangeListRequest;
import com.obnevan.utility.RequestParamBuilder;

class ExchangeListLoadTask implements Runnable { //列表加载
    /**
     * 加载列表，下载并解析
     */
                                                                                              
    final ExchangeListActivity activity;                                                                    

    ExchangeListLoadTask(ExchangeListActivity activity) {                                                 
        this.activity = activity;                                                                         
    }                                                                                                 

    @Override
    public void run() {
        String params = "";
        String url = "";
        
        // For any other activityType, params and url keep their initial empty values and are still
        // passed to execute below.
        switch (ExchangeListActivity.activityType){
            case 288:
                params = RequestParamBuilder.buildLocationParams();
                url = "http://app.flow.example/flow-api/api/business";
               break;
            case 289:
                params = RequestParamBuilder.buildStatusParams();
                url = "http://app.flow.example/flow-api/api/list";
               break;
        }

        //创建任务，加载文件
        activity.listCallback = new ExchangeListCallback(activity.appContext);
        // The callback is built first because the request takes it in its constructor; both
        // overwrite whatever pair the activity held from an earlier load.
        activity.listRequest = new ExchangeListRequest(activity.appContext, activity.listCallback);
        activity.listRequest.execute(activity.appContext, url, params);
    }                                                                                             


}
