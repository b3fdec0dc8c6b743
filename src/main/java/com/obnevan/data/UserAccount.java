/*
 * Keeps the current user's ID, password, avatar, token, SMS code, city and province codes and
 * names, and point balances in one shared object. getInstance creates it on first use and hands
 * the same object to every later caller, so a value set anywhere is seen everywhere. The total
 * balance is not set on its own; it is derived from the base and bonus points each time it is
 * read.
 */
package com.obnevan.data;

public class UserAccount {
    /**
     * Text fields start non-null, so their getters return a non-null string until a caller sets
     * one to null.
     */
    private String userId = "";
    private String password = "";
    private String avatar = "";
    private String token = "";
    private String smsCode = "";
    private String cityCode = "";
    private String cityName = "";
    private String provinceCode = "";
    private String  provinceName = "";

    private int points;
    private int bonusPoints;
    private int totalPoints;

    /**
     * Created lazily by getInstance, with no locking around its creation.
     */
    private static UserAccount instance;

    public static UserAccount getInstance() {
        if (instance == null) {
            instance = new UserAccount();
        }
        return instance;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(int bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public int getPoints() {
        return points;
    }

    public int getTotalPoints() {
        // Recomputed on every call and cached in totalPoints. Example: points 120 and bonus 30
        // give 150.
        totalPoints = points + bonusPoints;
        return totalPoints;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
