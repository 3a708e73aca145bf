/*
 * Immutable record of one form submit: its target url, HTTP method, encoded data and enctype, set
 * once in the constructor and read within the package.
 */
package unnamed;

/**
 * A form submit reported by post_interceptor.js through JsBridge.
 */
public final class FormSubmission
{
    final String url;
    final String method;
    final String data;
    final String enctype;

    public FormSubmission(String url, String method, String data, String enctype) {
        this.url = url;
        this.method = method;
        this.data = data;
        this.enctype = enctype;
    }
}
