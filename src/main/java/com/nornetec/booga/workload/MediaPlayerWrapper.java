package com.nornetec.booga.workload;

import android.media.MediaPlayer;

/**
 * Holds the workload's audio player, which the native side loads, seeks and plays through the
 * native wrapper. The player is created on first use.
 */
public class MediaPlayerWrapper {

    private MediaPlayer audioPlayer;

    /**
     * Null until createAudioPlayer has run.
     */
    public MediaPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void createAudioPlayer() {
        audioPlayer = new MediaPlayer();
    }

    /**
     * Returns the player to its idle state, so that a new data source can be set.
     */
    public void resetAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.reset();
        }
    }
}
