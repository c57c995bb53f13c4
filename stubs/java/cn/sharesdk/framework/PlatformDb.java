/* Stand-in for ShareSDK's PlatformDb: the signed-in token and user id. */
package cn.sharesdk.framework;

public class PlatformDb {
    String token;
    String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
