/*
 * Value holder for one AJAX call from a page: its target URL and HTTP method.
 */
package unnamed;

public final class AjaxRequest
{
    String url;
    String method;
    
    public AjaxRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
