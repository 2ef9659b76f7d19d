package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform class (not served by any registry): only its name, the
 * key of ShareSDK.getPlatform.
 */
public class QZone {

    public static final String NAME = "QZone";
}
