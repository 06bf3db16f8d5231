/*
 * Plays one sample through a single-stream SoundPool. startPlay and stopPlay are gated by isStart,
 * so repeated calls of either have no effect.
 */
package com.fennelin.plugin.theme.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolPlayerImpl implements SoundPlayer {
    /**
     * Serves as the max stream count, the load priority and the sound id passed to play.
     */
    private static final int SOUND_ID = 1;
    private boolean isStart;
    private int playId;
    private SoundPool soundPool;

    public SoundPoolPlayerImpl(Context ctx, int id) {
        soundPool = new SoundPool(SOUND_ID, AudioManager.STREAM_NOTIFICATION, 0);
        soundPool.load(ctx, id, SOUND_ID);
    }

    /**
     * Loads from a file path rather than an asset, on the music stream; the int constructor uses
     * the notification stream instead.
     */
    public SoundPoolPlayerImpl(Context ctx, String fileName) {
        soundPool = new SoundPool(SOUND_ID, AudioManager.STREAM_MUSIC, 0);
        soundPool.load(fileName, SOUND_ID);
    }

    @Override
    public void release() {
        try {
            soundPool.stop(playId);
        } catch (final Exception e) {
        }

        try {
            soundPool.release();
        } catch (final Exception e) {
        }
        soundPool = null;
    }

    @Override
    public void startPlay() {
        if (!isStart) {
            isStart = true;
            // Full volume on both channels, priority 0, no repeat, normal rate.
            playId = soundPool.play(SOUND_ID, 1, 1, 0, 0, 1);
        }
    }

    @Override
    public void stopPlay() {
        if (isStart) {
            isStart = false;
            soundPool.stop(playId);
        }
    }
}
