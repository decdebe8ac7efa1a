// Stand-in for audioplayers' player wrapper over the platform MediaPlayer.
package z2;

import android.media.MediaPlayer;

public class h_2 {
    public final MediaPlayer player;

    public h_2(MediaPlayer player) {
        this.player = player;
    }

    public void start() {
        player.start();
    }
}
