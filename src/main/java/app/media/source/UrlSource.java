package app.media.source;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;

import z2.l_2;

public final class UrlSource implements PlayerSource {
    public final String url;
    public final boolean isLocal;

    public UrlSource(String url, boolean isLocal) {
        this.url = url;
        this.isLocal = isLocal;
    }
    
    @Override
    public void applyTo(MediaPlayer mediaPlayer) {
        try {
            // setDataSource(String) declares IOException; sneakyThrow passes it on unchanged
            // rather than wrapping it.
            mediaPlayer.setDataSource(url);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public void release(l_2 base) {
        // base is released before c receives this source; keep that order.
        base.release();
        base.c(this);
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UrlSource)) return false;
        UrlSource that = (UrlSource) other;
        if (!Intrinsics.areEqual(url, that.url)) return false;
        if (isLocal != that.isLocal) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // url must be non-null here. The hash combines url and isLocal, the same fields equals
        // compares.
        int result = url.hashCode();
        result = 31 * result + Boolean.hashCode(isLocal);
        return result;
    }

    @Override
    public String toString() {
        return "UrlSource(url=" + url + ", isLocal=" + isLocal + ")";
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
