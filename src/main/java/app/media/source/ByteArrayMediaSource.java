package app.media.source;

import android.media.MediaDataSource;

public final class ByteArrayMediaSource extends MediaDataSource {
    public final byte[] bytes;

    public ByteArrayMediaSource(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {
        // Returning -1 tells MediaDataSource the read is past the end of the data.
        if (position >= bytes.length) {
            return -1;
        }
        
        // Only copy what is left after position
        int bytesToCopy = size;
        if (position + size > bytes.length) {
            // Clamp to the bytes left, e.g. length 10, position 8, size 4 copies 10 - 8 = 2 bytes.
            bytesToCopy = size - (int)((position + size) - bytes.length);
        }
        
        System.arraycopy(bytes, (int)position, buffer, offset, bytesToCopy);
        return bytesToCopy;
    }

    @Override
    public synchronized long getSize() {
        return bytes.length;
    }

    @Override
    public synchronized void close() {
    }
}
