package cn.sharesdk.framework;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK, a share service, is served by no registry and not
 * rebuilt here): a share target by name. share() sends nothing; it logs the parameters and reports
 * an error to the listener, never a success.
 */
public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The action code reported with a share's result. */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", "stand-in: not shared to " + name + " " + params.values);
        if (listener != null) {
            // The listener hears onError inside share(), on the caller's thread. ShareSDK's own
            // Platform shares in the background and reports onComplete, onError or onCancel later.
            listener.onError(this, ACTION_SHARE,
                    new UnsupportedOperationException("no share service: ShareSDK is a stand-in"));
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        final Map<String, Object> values = new LinkedHashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
