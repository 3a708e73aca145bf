package unnamed;

public final class AjaxRequest
{
    String url;
    private String data;
    
    public AjaxRequest(String url, String method) {
        this.url = url;
        this.data = method;
    }
}
