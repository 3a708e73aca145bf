/*
 * Plain holder of a mime type, character encoding and body stream; the stream is stored as given
 * and not read here.
 */
package unnamed;

import java.io.InputStream;

/**
 * An intercepted response on API levels below 11, which have no WebResourceResponse.
 */
final class LegacyWebResponse
{
    final String mimeType;
    final String encoding;
    final InputStream data;

    LegacyWebResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}
