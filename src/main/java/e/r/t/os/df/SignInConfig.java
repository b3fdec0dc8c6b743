package e.r.t.os.df;

/**
 * Device code and server id the ad server gave with the last list; the gateway requests send them back.
 */
public class SignInConfig {

    private String deviceUniqueCode;
    private String serverId;

    public SignInConfig(String deviceUniqueCode, String serverId) {
        this.deviceUniqueCode = deviceUniqueCode;
        this.serverId = serverId;
    }

    public String getDeviceUniqueCode() {
        return deviceUniqueCode;
    }

    public void setDeviceUniqueCode(String deviceUniqueCode) {
        this.deviceUniqueCode = deviceUniqueCode;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
