/*
 * Declares starting and stopping a player's sound and releasing the player.
 */
package com.fennelin.plugin.theme.sound;

public interface SoundPlayer {
    void startPlay();

    void stopPlay();

    void release();
}
