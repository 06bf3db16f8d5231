/*
 * Plays one asset file on a looping MediaPlayer and pauses it whenever a phone-state or
 * outgoing-call broadcast arrives. The constructor prepares the player and registers the nested
 * receiver, so release must be called to stop playback, free the player and unregister the
 * receiver. After release the player is null and every play method does nothing. The player also
 * stays null if openFd throws.
 */
package com.fennelin.plugin.theme.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import java.io.IOException;

public class MediaPlayerImpl implements SoundPlayer {

    /**
     * Set only when a playing player is paused with flag true; startPlay, stopPlay and release
     * clear it.
     */
    private boolean isPaused;
    private Context context;
    private MediaPlayer mediaPlayer;
    private PhoneStateListener phoneListener;

    public MediaPlayerImpl(Context ctx, String filePath) {
        this.context = ctx;

        try {
            final AssetFileDescriptor afd = this.context.getAssets().openFd(filePath);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            mediaPlayer.setLooping(true);
            // Prepared synchronously here so startPlay can call start directly.
            mediaPlayer.prepare();
        } catch (IOException e) {
        }

        phoneListener = new PhoneStateListener(this);

        addPhoneListener();
    }

    private void addPhoneListener() {
        final IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        context.registerReceiver(phoneListener, filter);
    }

    private void removePhoneListener() {
        try {
            if (phoneListener != null)
                context.unregisterReceiver(phoneListener);
        } catch (Exception e) {
        }
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Does nothing when the player is not playing, so in that case the flag is not recorded.
     */
    public void pausePlay(boolean flag) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                this.isPaused = flag;
            }
        }
    }

    /**
     * Unregisters the receiver before clearing context, since unregisterReceiver needs it.
     * Exceptions from stop, release and unregister are ignored.
     */
    @Override
    public void release() {
        this.isPaused = false;

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }

            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }

        removePhoneListener();
        context = null;
    }

    public void setLoop(boolean loop) {
        if (mediaPlayer != null)
            mediaPlayer.setLooping(loop);
    }

    @Override
    public void startPlay() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                this.isPaused = false;
            }
        }
    }

    @Override
    public void stopPlay() {
        if (mediaPlayer != null) {
            // stop leaves the player needing prepare, so prepare again before start plays.
            mediaPlayer.stop();
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
            }
            this.isPaused = false;
        }
    }

    // Pauses playback when a call comes in or goes out
    public static class PhoneStateListener extends BroadcastReceiver {
        final MediaPlayerImpl player;

        public PhoneStateListener(MediaPlayerImpl player) {
            this.player = player;
        }

        /**
         * Reacts to every matching broadcast, whether ringing, idle or outgoing, because the
         * intent is not read. Nothing here resumes playback.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            player.pausePlay(true);
        }
    }
}
