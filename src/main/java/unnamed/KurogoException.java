/*
 * Base checked exception with a message and a public errorCode defaulting to 0.
 */
package unnamed;

public abstract class KurogoException extends java.lang.Exception {

    public int errorCode = 0;

    public KurogoException(java.lang.String message) {
        super(message);
    }
}
