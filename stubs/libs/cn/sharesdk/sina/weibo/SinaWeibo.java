package cn.sharesdk.sina.weibo;

/**
 * Stand-in for ShareSDK's SinaWeibo platform class (not served by any registry): only its name, the
 * key of ShareSDK.getPlatform.
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
