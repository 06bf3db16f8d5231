/*
 * Factory that returns a MediaPlayerImpl or a SoundPoolPlayerImpl for the requested type, passing
 * the same context and path to either.
 */
package com.fennelin.plugin.theme.sound;

import android.content.Context;

public class SoundEngine {
    public static enum PlayType {
        MediaPlay, SoundPool
    }

    private SoundEngine() {

    }

    public static SoundPlayer getPlayer(PlayType type, Context context, String filePath) {
        SoundPlayer soundPlayer = null;

        // A null type throws NullPointerException here; the default branch leaves the result null.
        switch (type) {
        case MediaPlay:
            soundPlayer = new MediaPlayerImpl(context, filePath);
            break;
        case SoundPool:
            soundPlayer = new SoundPoolPlayerImpl(context, filePath);
            break;
        default:
            break;
        }

        return soundPlayer;
    }
}
