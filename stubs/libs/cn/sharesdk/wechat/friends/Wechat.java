package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform class (not served by any registry): only its name, the
 * key of ShareSDK.getPlatform.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
