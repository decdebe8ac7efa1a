package app.media.source;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;

import z2.l_2;

public final class BytesSource implements PlayerSource {
    public final ByteArrayMediaSource dataSource;

    public BytesSource(byte[] bytes) {
        this.dataSource = new ByteArrayMediaSource(bytes);
    }

    @Override
    public void applyTo(MediaPlayer mediaPlayer) {
        mediaPlayer.setDataSource(dataSource);
    }

    @Override
    public void release(l_2 base) {
        // Byte-array sources can't be released through l_2, so this always throws.
        throw new IllegalStateException("Bytes sources are not supported on LOW_LATENCY mode yet.");
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BytesSource)) return false;
        
        BytesSource that = (BytesSource) other;
        if (!Intrinsics.areEqual(dataSource, that.dataSource)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // ByteArrayMediaSource doesn't override hashCode, so two sources over equal arrays usually
        // hash differently.
        return dataSource.hashCode();
    }

    @Override
    public String toString() {
        return "BytesSource(dataSource=" + dataSource + ")";
    }
}
