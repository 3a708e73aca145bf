package unnamed;

public final class AjaxRequest
{
    String url;
    String data;
    
    public AjaxRequest(String url, String method) {
        this.url = url;
        this.data = method;
    }
}
