package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform class (not served by any registry): only its name, the
 * key of ShareSDK.getPlatform.
 */
public class QQ {

    public static final String NAME = "QQ";
}
