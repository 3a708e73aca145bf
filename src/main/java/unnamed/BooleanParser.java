/*
 * Reads the next JSON token and returns true only for a literal true; false, strings such as
 * "true", numbers and null all give false.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class BooleanParser implements ValueParser {
    @Override
    public Object parseValue(JsonParser p) throws IOException {
        if (p.nextToken() == JsonToken.VALUE_TRUE) {
            return true;
        } else {
            return false;
        }
    }
}
