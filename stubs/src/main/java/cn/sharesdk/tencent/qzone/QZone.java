package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's QZone platform (ShareSDK, a share service, is served by no registry): only
 * the name that ShareSDK.getPlatform takes for it.
 */
public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
