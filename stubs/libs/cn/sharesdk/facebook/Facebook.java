package cn.sharesdk.facebook;

/**
 * Stand-in for ShareSDK's Facebook platform class (not served by any registry): only its name, the
 * key of ShareSDK.getPlatform.
 */
public class Facebook {

    public static final String NAME = "Facebook";
}
