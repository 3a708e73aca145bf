/*
 * Splash screen that waits for the site configuration and then opens the site's home page. It
 * registers as a site listener in onStart and unregisters in onStop. Each onResume calls
 * startLaunch, which opens the error screen when no base URL is set, or otherwise, through
 * handleSiteReady, launches the home page or asks the root site to reload. A loaded configuration
 * comes back through onSiteConfigLoaded into handleSiteReady. A failure comes back through
 * handleError, which picks a not-connected dialog, the error screen or a retry dialog.
 */
package com.welbemex.kurogo.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.welbemex.kurogo.core.error.KurogoConnectionError;
import com.welbemex.kurogo.core.error.KurogoError;
import com.welbemex.kurogo.core.views.FullScreenLoader;
import com.welbemex.kurogo.core.views.SplashScreenLoader;

import com.pribelia.ualberta.android.R;
import unnamed.Dialogs;
import unnamed.KurogoSite;
import unnamed.KurogoUrl;
import unnamed.SiteListener;
import unnamed.Strings;

/**
 * Suppresses the lint warning for an activity class not declared in the manifest.
 */
@SuppressLint("Registered")
public class StartUpActivity extends Activity implements SiteListener {
    final void startLaunch() {
        KurogoSite site = KurogoSite.getRootSite();
        if (site.baseUrl == null) {
            // Code 114 is one of the two cases ErrorActivity renders from its no-server template,
            // with the app name filled in.
            ErrorActivity.startWithError(this, KurogoConnectionError.create(114, null));
        } else {
            handleSiteReady(site);
        }
    }

    private void handleSiteReady(KurogoSite site) {
        // Reload only if no site switch or hello request is already running, which avoids
        // overlapping reloads. The outcome arrives through onSiteConfigLoaded or handleError.
        if (site.hasHomeUrl()) {
            ModuleActivity.launchPage(this, KurogoUrl.getInstance(site.homeUrl));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        
        } else if (!KurogoSite.isSwitching() && !site.helloPending) {
            KurogoSite.getRootSite().reloadSite(false);
        }
    }
    

    @Override
    public final void onSwitchStarted(boolean animated) {
    }
    
    @Override
    public final void onSiteLoaded(KurogoSite site) {
    }

    @Override
    public final boolean handleError(final KurogoError e) {
        // Code 113 gets the not-connected dialog; its cancel button closes it and opens the error
        // screen with the same error.
        if (e.errorCode == 113) {
            AlertDialog.Builder dialog = Dialogs.createNotConnectedDialog(this);
            
            dialog.setNegativeButton(getString(Strings.common_cancel), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ErrorActivity.startWithError(StartUpActivity.this, e);
                }
            });

            Dialogs.showDialog(dialog);
            
        } else if ((KurogoSite.getRootServer() != null && KurogoSite.getRootServer().equals(KurogoSite.getRootSite().baseUrl))
                || ErrorActivity.isNoServerError(e)) {

            // Goes straight to the error screen, with no retry, when the root server is the site's
            // own base URL or the error is one of ErrorActivity's no-server cases.
            ErrorActivity.startWithError(this, e);
            
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Resources r = getResources();
            // An empty title or detail falls back to localized defaults; both fields must be
            // non-null.
            String title = e.title.length() > 0 ? e.title : r.getString(Strings.error_connection_not_established);
            String detail = e.detail.length() > 0 ? e.detail : r.getString(Strings.error_connection_not_established_detail);

            builder.setTitle(title);
            builder.setMessage(detail);
            
            builder.setPositiveButton(getResources().getString(Strings.common_retry), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retry drops the root site, registers this activity again as a listener and
                    // runs the launch sequence from the start.
                    KurogoSite.clearRootSite();
                    KurogoSite.addListener(StartUpActivity.this);
                    startLaunch();
                }
            });

            // Cancelling the dialog instead of retrying opens the error screen.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public final void onCancel(DialogInterface dialog) {
                    ErrorActivity.startWithError(StartUpActivity.this, e);
                }
            });

            builder.create().show();
        }
        // Every branch reports the error as handled.
        return true;
    }

    @Override
    public final boolean onSiteConfigLoaded(KurogoSite site) {
        handleSiteReady(site);
        return true;
    }
    
    /**
     * Only builds the splash loader; launching waits for onResume, so it runs again each time the
     * activity comes back to the front.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FrameLayout contentView = new FrameLayout(this);
        FullScreenLoader loader = new SplashScreenLoader(this, null);
        contentView.addView(loader);
        setContentView(contentView);
        loader.setVisibility(View.VISIBLE);
    }

    public void onResume() {
        super.onResume();
        
        startLaunch();
    }

    public void onStart() {
        super.onStart();
        // Registered before onResume calls startLaunch, so a reload requested there can report
        // back here.
        KurogoSite.addListener(this);
    }

    protected void onStop() {
        KurogoSite.removeListener(this);
        super.onStop();
    }
}
