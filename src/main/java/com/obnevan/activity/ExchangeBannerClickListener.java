/*
 * Handles clicks on one ExchangeActivity banner. The banner's url is fixed at construction, and
 * each click starts an activity chosen from that url.
 */
package com.obnevan.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ExchangeBannerClickListener implements View.OnClickListener {
    /**
     * 链接为localPlay1时跳转到play界面，否则用浏览器打开链接
     */
                                                                                              
    final ExchangeActivity activity;  
    private final String url;
    
    ExchangeBannerClickListener(ExchangeActivity activity, String url) {                                               
        this.activity = activity;  
        this.url = url;
    }                                                                                                 

    public void onClick(View arg0) {
        // The url is trimmed and compared ignoring case, so " LOCALPLAY1 " also opens
        // PlayActivity.
        if (url.trim().equalsIgnoreCase("localPlay1")){
            Intent intent = new Intent(activity, PlayActivity.class); 
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        else {
            // Uri.parse does not validate its input, so any other string becomes an ACTION_VIEW
            // intent. If no app can handle it, startActivity throws ActivityNotFoundException.
            Uri   uri     = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }                                                                                             

}
