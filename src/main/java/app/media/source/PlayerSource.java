package app.media.source;

import android.media.MediaPlayer;

import z2.l_2;

public interface PlayerSource {  
    /**
     * Sets this source as the player's data source.
     */
    void applyTo(MediaPlayer mediaPlayer);

    /**
     * Releases through the given l_2; an implementation may throw instead.
     */
    void release(l_2 base);
}
