/*
 * Parses a JSON response body in one streaming pass and fills public fields that the caller reads
 * afterwards. The response value is read by the ValueParser the caller passes in. A server error
 * object becomes a KurogoServerError with optional string data, and the state and deploy hashes
 * are kept as strings. Fields are not reset between calls, so a second parse on the same instance
 * keeps any values the new body doesn't set.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.error.KurogoServerError;

import java.io.IOException;
import java.util.HashMap;

// most fields are allowed to be null
public final class ResponseParser {
    public Object response;
    public KurogoError error;
    /**
     * Both stay empty when the body has no such key.
     */
    public String stateHash = "";
    public String deployHash = "";

    /**
     * Reads the top-level keys of a JSON object and skips unknown keys. A body that isn't an
     * object leaves every field at its default. Returns true only when no error was read.
     * Malformed JSON throws an IOException, which becomes a connection error and returns false.
     */
    public boolean parse(String body, ValueParser parser) {
        JsonFactory factory = new JsonFactory();

        try {
            JsonParser jp = factory.createParser(body);

            if(jp.nextToken() == JsonToken.START_OBJECT) {
                // we have a json body!
                while(jp.nextToken() != JsonToken.END_OBJECT) {
                    // A repeated key overwrites the earlier value, so the last one wins.
                    String currentName = jp.getCurrentName();
                    if(currentName.equals("stateHash")) {
                        stateHash = JsonStrings.readStringValue(jp); // might be null
                    } else if(currentName.equals("deployHash")) {
                        deployHash = JsonStrings.readStringValue(jp); // might be null
                    } else if(currentName.equals("error")) {
                        // read the error object sent by the server
                        KurogoError errorObj = null;
                        // A non-object error value, such as null, sets error to null and clears
                        // any error read earlier in the body.
                        if(jp.nextToken() == JsonToken.START_OBJECT) {
                            int code=0;
                            String title=null;
                            String message=null;
                            HashMap<String, String> errorData = null;
                            while(jp.nextToken() != JsonToken.END_OBJECT) {
                                String currentName2 = jp.getCurrentName();
                                if(currentName2.equals("code")) {
                                    // nextIntValue returns the current code, 0 at first, when the
                                    // next token isn't an integer.
                                    code = jp.nextIntValue(code);
                                } else if(currentName2.equals("title")) {
                                    title = JsonStrings.readStringValue(jp);
                                } else if(currentName2.equals("message")) {
                                    message = JsonStrings.readStringValue(jp);
                                } else if(currentName2.equals("data")) {
                                    if(jp.nextToken() == JsonToken.START_OBJECT) {
                                        errorData = new HashMap<>();
                                        while(jp.nextToken() != JsonToken.END_OBJECT) {
                                            String currentName3 = jp.getCurrentName();
                                            String currentValue = JsonStrings.readStringValue(jp);
                                            if(currentValue != null) {
                                                // only values read as strings are kept
                                                errorData.put(currentName3, currentValue);
                                            }
                                        }
                                    }
                                } else {
                                    jp.skipChildren();
                                }
                            }

                            // Built whenever the error value is an object, even an empty one,
                            // which gives code 0 and a null title and message.
                            errorObj = new KurogoServerError(code, title, message);
                            if(errorData != null) {
                                errorObj.payload = errorData;
                            }
                        }

                        error = errorObj;
                    } else if(currentName.equals("response")) {
                        // Without a parser the value is skipped and response stays null, yet parse
                        // can still return true.
                        if(parser != null) {
                            try {
                                // delegate to the request's value parser
                                response = parser.parseValue(jp);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure inside the value parser becomes the error, but parsing
                                // goes on with the following keys, and a later non-object error
                                // key would clear it.
                                error = KurogoConnectionError.fromException(e);
                            }
                        } else {
                            Logger.logWarning("KurogoConnection", "no parser found for request " + this.toString());
                            jp.skipChildren();
                        }
                    } else {
                        jp.skipChildren();
                    }
                }
            }
            // A body with a response and no error returns true; a body carrying an error object
            // returns false even though response may also be set.
            return error == null;
        } catch (IOException e) {
            e.printStackTrace();
            // Any fields already filled keep the values they had when the exception was thrown.
            error = KurogoConnectionError.fromException(e);
            return false;
        }
    }
}
