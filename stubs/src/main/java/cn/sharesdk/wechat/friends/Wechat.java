package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (ShareSDK, a share service, is served by no registry): only
 * the name that ShareSDK.getPlatform takes for it.
 */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
