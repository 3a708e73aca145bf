/*
 * Parses one tar header block into an entry name and a byte size. The name is joined with the
 * ustar prefix field when the magic field reads "ustar", and the size is decoded from the octal
 * size field.
 */
package unnamed;

/**
 * One entry of a ustar archive, read from its 512-byte header: the name (with the ustar prefix)
 * and the size, which the header keeps in octal.
 */
public final class TarEntry {
    private final String name;
    private final long size;

    /**
     * The header must hold at least 500 bytes, because the prefix field ends at 345 + 155; a
     * shorter array makes field() index past its end.
     */
    public TarEntry(byte[] header) {
        String entryName = field(header, 0, 100);
        if ("ustar".equals(field(header, 257, 6).trim())) {
            String prefix = field(header, 345, 155);
            if (prefix.length() > 0) {
                entryName = prefix + "/" + entryName;
            }
        }
        name = entryName;
        String octal = field(header, 124, 12).trim();
        // For example, "00000001234" parses as octal 1234, which is 668 bytes. A blank size field
        // gives 0, and a non-octal one makes parseLong throw NumberFormatException.
        size = octal.length() > 0 ? Long.parseLong(octal, 8) : 0L;
    }

    // a NUL-terminated ASCII field
    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        // The loop stops at the first NUL or at the field's end, so a field that fills all its
        // bytes has no terminator and is still read whole.
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, java.nio.charset.StandardCharsets.US_ASCII);
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
