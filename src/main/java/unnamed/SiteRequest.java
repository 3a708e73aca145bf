/*
 * An ApiRequest built with "kurogo"; hash updates recognise it by its type.
 */
package unnamed;

final class SiteRequest extends ApiRequest {

    final KurogoSite site;
    public SiteRequest(KurogoSite site, KurogoSite rootSite, String path) {
        super(rootSite, "kurogo", path);
        this.site = site;
    }

}
