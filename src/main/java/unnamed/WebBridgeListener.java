/*
 * Receives page events passed on by JsBridge; KurogoWebViewClient implements it to track
 * navigation.
 */
package unnamed;

public interface WebBridgeListener
{
    void onAjaxRequest(AjaxRequest request);

    void onFormSubmit(FormSubmission formData);

    void onLinkClick(String url);
}
