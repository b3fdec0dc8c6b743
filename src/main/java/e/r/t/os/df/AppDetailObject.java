/*
 * Extends a list ad with the fields shown on its detail page. It is built from the summary the
 * user opened, and setters then fill the detail fields. The download notification text comes from
 * the inherited app name and ad text. Because construction copies the summary, status lookups
 * still go through the same inherited adId.
 */
package e.r.t.os.df;

/**
 * An ad with the details of its app, as loaded by DiyOfferWallManager.getAppDetailData.
 */
public class AppDetailObject extends AppSummaryObject {

    private String   versionName;
    private String[] screenshotUrls;
    private String   description;
    private String   category;
    private String   author;
    private String   lastEdit;

    /**
     * Detail fields start null; everything else, including the extraTaskList reference, comes from
     * adObject.
     */
    public AppDetailObject(AppSummaryObject adObject) {
        super(adObject);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns the array itself, so writing into it changes this object.
     */
    public String[] getScreenshotUrls() {
        return screenshotUrls;
    }

    public void setScreenshotUrls(String[] screenshotUrls) {
        this.screenshotUrls = screenshotUrls;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLastEdit() {
        return lastEdit;
    }

    public void setLastEdit(String lastEdit) {
        this.lastEdit = lastEdit;
    }

    /**
     * Title of the download notification: the app name.
     */
    public String getDownloadTitle() {
        return getAppName();
    }

    /**
     * Text of the download notification: the ad text.
     */
    public String getDownloadDescription() {
        return getAdText();
    }
}
