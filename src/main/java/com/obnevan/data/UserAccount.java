package com.obnevan.data;

/**
 * Holds the current user's profile and point balances. The string fields start empty rather than
 * null.
 */
public class UserAccount {
    private String userId = "";
    private String nickname = "";
    private String avatar = "";
    private String token = "";
    private String email = "";
    private String phone = "";
    private String address = "";
    private String region = "";
    private String  sign = "";

    /**
     * Points and bonusPoints are set independently. totalPoints is only ever their sum.
     */
    private int points;
    private int bonusPoints;
    private int totalPoints;

    private static UserAccount instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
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

    /**
     * Recomputed on every call, so the field always matches the latest setters. For example, 120
     * points and 30 bonus give 150.
     */
    public int getTotalPoints() {
        totalPoints = points + bonusPoints;
        return totalPoints;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
