/*
 * Turns the JSON value after the response key into an object.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public interface ValueParser {
    // parses the response value
    public Object parseValue(JsonParser jp) throws IOException;
}
