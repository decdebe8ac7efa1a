// Stand-in for audioplayers' low-latency (SoundPool) player: release() unloads the loaded sound,
// c(source) loads the source's file into the pool.
package z2;

import android.media.SoundPool;

import app.media.source.UrlSource;

public class l_2 {
    public final SoundPool soundPool;
    public UrlSource source;
    public Integer soundId;

    public l_2(SoundPool soundPool) {
        this.soundPool = soundPool;
    }

    public void release() {
        if (soundId != null) {
            soundPool.unload(soundId);
            soundId = null;
        }
        source = null;
    }

    public void c(UrlSource urlSource) {
        source = urlSource;
        soundId = soundPool.load(urlSource.url, 1);
    }
}
