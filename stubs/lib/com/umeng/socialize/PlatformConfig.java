/*
 * Stand-in for the sign-in/share service's platform configuration: keeps the app keys the app
 * hands over (WeChat, QQ, Twitter).
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {
    static final Map<String, String[]> keys = new HashMap<>();

    private PlatformConfig() {
    }

    /** QQ app id and key. */
    public static void setQQZone(String id, String key) {
        keys.put("QQ", new String[]{id, key});
    }

    /** Twitter consumer key and secret. */
    public static void setTwitter(String key, String secret) {
        keys.put("TWITTER", new String[]{key, secret});
    }

    /** WeChat app id and secret. */
    public static void setWeixin(String id, String secret) {
        keys.put("WEIXIN", new String[]{id, secret});
    }
}
