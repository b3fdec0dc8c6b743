/*
 * Advances the exchange screen's banner by one page, posts the new index to the static handler as
 * message 304 with the index as obj, and reschedules itself five seconds later.
 */
package com.obnevan.activity;

import java.util.TimerTask;

public class ExchangeRotateTask extends TimerTask { //广告更新任务
    /**
     * 广告移动
     */
    final ExchangeActivity activity;                                                                 

    public ExchangeRotateTask(ExchangeActivity activity) {                                               
        this.activity = activity;                                                                        
    }                                                                                                 
    
    @Override
    public void run() {
        //显示下一个
        activity.currentPage++;
        // Wraps the page index: with three banners it goes 0, 1, 2, 0; with a bannerCount of zero
        // it is put back to 0 on every run.
        if (activity.currentPage >= activity.bannerCount){
            activity.currentPage = 0;
        }
        ExchangeActivity.handler.sendMessage(ExchangeActivity.handler.obtainMessage(
                              304, activity.currentPage));
        
        // A TimerTask cannot be scheduled again once it has run or been cancelled, so a fresh task
        // is made each round; if timer is null, the chain ends here.
        if (activity.bannerTimerTask != null){
            activity.bannerTimerTask.cancel();
        }
        //重新计时
        activity.bannerTimerTask = new ExchangeRotateTask(activity);
        if (activity.timer != null){
            activity.timer.schedule(activity.bannerTimerTask, 5000L);
        }
    }
}
