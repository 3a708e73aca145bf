package unnamed;

import com.welbemex.kurogo.core.error.KurogoError;

/**
 * Every callback runs while KurogoSite.siteLock is held; one switchSite can deliver
 * onSwitchStarted twice.
 */
public interface SiteListener {
    void onSiteLoaded(KurogoSite site);
    void onSwitchStarted(boolean animated);

    // returning true removes the listener once a site load error has been handled
    boolean handleError(KurogoError error);

    // returning true removes the listener once the site config has been loaded
    boolean onSiteConfigLoaded(KurogoSite site);
}
