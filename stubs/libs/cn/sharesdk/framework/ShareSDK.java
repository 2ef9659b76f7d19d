package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ShareSDK's ShareSDK entry class (Mob's SDK is not served by any registry):
 * hands out one {@link Platform} per platform name, kept for the life of the process.
 * Nothing here talks to a network or to other apps.
 */
public class ShareSDK {

    /**
     * 视为"未安装客户端"的平台名（如 Wechat.NAME）；只有测试往里加，默认所有客户端都在
     */
    public static final Set<String> CLIENTS_NOT_INSTALLED = new HashSet<>();

    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
