/*
 * Keeps at most one MediaPlayer. Each play releases the previous player and builds a new one,
 * which starts itself once asynchronous preparation finishes; shutdownPlayer releases the player
 * and forgets it.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice message at a time (a local path or a URL).
 */
public class AudioPlayer {

    private final Context context;
    private MediaPlayer player;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stops what is playing and plays the given path. */
    public void play(String path) {
        // Releasing first means a second play cuts off the first message instead of overlapping
        // it.
        shutdownPlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(context, Uri.parse(path));
            player.prepareAsync();
        } catch (Exception e) {
            // If the path cannot be set or prepared, the new player is released and the field goes
            // back to null.
            e.printStackTrace();
            shutdownPlayer();
        }
    }

    public void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void shutdownPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
