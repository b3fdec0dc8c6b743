package e.r.t.os.df;

/**
 * Addresses of the offer-wall ad server.
 */
public class ApiUrls {

    public static String getAdListUrl() {
        return "http://api.rewardsvc.example/dow/list";
    }

    public static String getLimitUrl() {
        return "http://api.rewardsvc.example/dow/limit";
    }

    /**
     * The detail of package id N is at this address + "/N.js".
     */
    public static String getDetailUrl() {
        return "http://api.rewardsvc.example/dow/detail";
    }

    public static String getGatewayUrl() {
        return "http://api.rewardsvc.example/dow/gateway";
    }
}
