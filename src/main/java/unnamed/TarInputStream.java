/*
 * Wraps an archive stream so that reads are bounded by the current entry. The caller reads a
 * header while currentEntry is null, builds a TarEntry, sets currentEntry, and resets
 * entryBytesRead. It then reads or skips the data, and calls skipPadding before the next header.
 * Every byte consumed through read or skip advances position, which keeps the 512-byte block
 * alignment.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a tar archive for AssetArchive.extractTar. While currentEntry is set, reads and skips stop
 * at the end of its data and count entryBytesRead; otherwise they read the raw blocks (headers).
 */
public final class TarInputStream extends FilterInputStream {
    public TarEntry currentEntry;
    public long entryBytesRead = 0L;
    // bytes consumed from the archive, for the padding to the next 512-byte block
    private long position = 0L;

    public TarInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Goes through the bulk read so that the entry limit and the counters apply to single
        // bytes too.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (currentEntry != null) {
            long left = currentEntry.getSize() - entryBytesRead;
            if (left <= 0) {
                return -1;
            }
            // The narrowing cast is safe here because the min is no larger than length, which is
            // an int.
            length = (int) Math.min(length, left);
        }
        int read = in.read(buffer, offset, length);
        if (read > 0) {
            position += read;
            if (currentEntry != null) {
                entryBytesRead += read;
            }
        }
        return read;
    }

    @Override
    public long skip(long count) throws IOException {
        if (currentEntry != null) {
            count = Math.min(count, currentEntry.getSize() - entryBytesRead);
        }
        long skipped = count > 0 ? in.skip(count) : 0L;
        position += skipped;
        if (currentEntry != null) {
            entryBytesRead += skipped;
        }
        return skipped;
    }

    // skips to the start of the next 512-byte block
    public void skipPadding() throws IOException {
        // For example, after a 1500-byte entry that began on a block boundary, position % 512 is
        // 476, so 36 bytes are skipped. When position is already aligned, the outer % 512 turns
        // 512 into 0.
        long padding = (512 - position % 512) % 512;
        while (padding > 0) {
            long skipped = in.skip(padding);
            // When skip makes no progress, a one-byte read tells the end of the stream apart from
            // a stall. At the end, the method returns with padding still owed.
            if (skipped <= 0) {
                if (in.read() == -1) {
                    return;
                }
                skipped = 1;
            }
            position += skipped;
            padding -= skipped;
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
