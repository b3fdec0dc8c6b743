/*
 * Plain Serializable holder for one extra task of an ad, filled by setters; ExtraTaskComparator
 * reads getStatus to put open tasks first.
 */
package e.r.t.os.df;

import java.io.Serializable;

/**
 * One extra task ("好评/分享") of an ad. Status 0 and 1 still earn points.
 */
public class AppExtraTaskObject implements Serializable {

    private int    actionType;
    private String adText;
    private int    points;
    private int    status;
    /**
     * Seconds here, while AppSummaryObject.getExpireTime is documented as milliseconds, so a value
     * of 60 here matches 60000 there.
     */
    private int    expireTime;           // 秒

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
