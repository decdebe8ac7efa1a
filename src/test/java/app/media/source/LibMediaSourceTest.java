/*
 * Checks how audio sources are handed to players. UrlSource sets its URL as a MediaPlayer data
 * source. BytesSource wraps its array in a media data source whose readAt stops at the array end.
 * A SoundPool-backed z2.l_2 replaces its source and sound each time a UrlSource's release is
 * called on it.
 */
package app.media.source;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LibMediaSourceTest {
    @Test
    public void sourcesFeedThePlayersAndTheByteSourceClampsReads() throws Exception {
        // Gives every data source an empty MediaInfo so the shadow player accepts any source set
        // on it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer urlPlayer = new MediaPlayer();
        new UrlSource("https://localhost/a.mp3", false).applyTo(urlPlayer);
        assertEquals(DataSource.toDataSource("https://localhost/a.mp3"), shadowOf(urlPlayer).getDataSource());
        BytesSource bytes = new BytesSource(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        MediaPlayer bytesPlayer = new MediaPlayer();
        bytes.applyTo(bytesPlayer);
        assertEquals(DataSource.toDataSource(bytes.dataSource), shadowOf(bytesPlayer).getDataSource());

        byte[] buffer = new byte[6];
        // Asking for 4 bytes at position 8 of a 10-byte array yields 2 (the values 8 and 9),
        // written from buffer index 1, and the rest of the buffer stays 0.
        assertEquals(2, bytes.dataSource.readAt(8, buffer, 1, 4));
        assertArrayEquals(new byte[] {0, 8, 9, 0, 0, 0}, buffer);
        // Position 10 equals the array length, so readAt returns -1 to mark the end of the data.
        assertEquals(-1, bytes.dataSource.readAt(10, buffer, 0, 1));

        // The low-latency player drops its old sound before it takes the new source.
        SoundPool pool = new SoundPool.Builder().build();
        z2.l_2 lowLatency = new z2.l_2(pool);
        UrlSource first = new UrlSource("/tmp/first.mp3", true);
        first.release(lowLatency);
        // Kept so the second release can be shown to have loaded a different sound.
        Integer firstSound = lowLatency.soundId;
        UrlSource second = new UrlSource("/tmp/second.mp3", true);
        second.release(lowLatency);
        assertSame(second, lowLatency.source);
        assertNotEquals(firstSound, lowLatency.soundId);
        // A BytesSource is refused with IllegalStateException, and the failed call leaves the
        // earlier source in place.
        assertThrows(IllegalStateException.class, () -> bytes.release(lowLatency));
        assertSame(second, lowLatency.source);
    }
}
